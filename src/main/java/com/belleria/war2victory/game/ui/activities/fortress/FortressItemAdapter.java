/*
 * Feeds a list of fortress items to a list view, drawing each row's icon, name and count from one
 * item. Rows are recycled: a row is inflated only when none is passed in, and its child views are
 * stored in a holder set as the row's tag, so later reuse skips the lookups.
 */
package com.belleria.war2victory.game.ui.activities.fortress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.fortress.FortressItem;

import java.util.List;

public class FortressItemAdapter extends BaseAdapter {

	private Context context;
	private List<FortressItem> items;

	public FortressItemAdapter(Context context, List<FortressItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for rows to redraw,
	 * as FortressWindow.refreshViews does after onShow reloads the data.
	 */
	public void setItems(List<FortressItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before any items exist.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FortressItem item = items.get(position);
		ViewHolder viewHodler;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.acitivity_center_fortressitem_layout, null);
			viewHodler = new ViewHolder();
			viewHodler.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			viewHodler.nameView = (TextView) convertView.findViewById(R.id.item_name);
			viewHodler.countView = (TextView) convertView.findViewById(R.id.item_cnt);
			convertView.setTag(viewHodler);
		} else {
			// A recycled row already carries the holder from its first inflation, so the tag can
			// be cast back directly.
			viewHodler = (ViewHolder) convertView.getTag();
		}
		ImageLoader.loadImage(item.iconId, ImageType.cimelia, viewHodler.imageView);
		viewHodler.nameView.setText(item.name);
		// The count is shown with a leading " x", e.g. a count of 5 reads " x5".
		viewHodler.countView.setText(" x" + item.count);
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public TextView countView;
	}

}
