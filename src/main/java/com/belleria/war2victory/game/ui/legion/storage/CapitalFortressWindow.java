/*
 * Page of the capital window listing the fortresses from legion storage. createContentView binds a
 * FortressAdapter over the shared 14013 command to a GameListView. Each row shows the area and
 * name joined by a dash and a count over its maximum, on alternating backgrounds.
 */
package com.belleria.war2victory.game.ui.legion.storage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo.FortressEntry;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class CapitalFortressWindow extends GameWindow {

	private GameListView listView;

	public CapitalFortressWindow() {
		super(GameActivity.instance, null);
		setTitle(R.string.S50134);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createBottomView() {

		return null;
	}

	@Override
	protected View createContentView() {

		listView = GameListView.create();
		listView.bindAdapter(new FortressAdapter());

		return listView.getRootView();
	}

	class FortressAdapter extends BaseAdapter {

		LegionStorageInfo capitalInfo;

		public FortressAdapter() {
			this.capitalInfo = (LegionStorageInfo) CommandManager
					.getInstance().getCommand(14013);
		}

		@Override
		public int getCount() {
			return capitalInfo.fortresses.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself and not the entry, so callers must look the
			// fortress up in capitalInfo.fortresses.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class FortressViewHolder {
			TextView nameText;
			TextView countText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final FortressViewHolder holder;

			// Child views are looked up only on first inflation. Recycled rows reuse the holder
			// kept in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(GameActivity.instance)
						.inflate(R.layout.legion_info_fortress_item, null);

				holder = new FortressViewHolder();

				holder.nameText = (TextView) convertView
						.findViewById(R.id.legion_info_fortress_name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.legion_info_fortress_count);

				convertView.setTag(holder);
			} else {
				holder = (FortressViewHolder) convertView.getTag();
			}

			FortressEntry fortress = capitalInfo.fortresses.get(position);
			// Area 3 gives "3-" followed by the fortress name.
			holder.nameText.setText(fortress.area + "-" + fortress.getName());
			// A count of 2 with a maximum of 5 gives "2/5".
			holder.countText.setText(fortress.count + "/" + fortress.maxCount);

			// Even rows get the white background and odd rows have it cleared. This is reset on
			// every bind because recycled views keep their previous background.
			convertView
					.setBackgroundResource(position % 2 == 1 ? 0
							: R.drawable.list_item_bg_white);

			return convertView;
		}
	}
}
