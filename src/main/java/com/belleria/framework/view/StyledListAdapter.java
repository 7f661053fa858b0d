package com.belleria.framework.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belleria.war2victory.R;

/**
 * List adapter that gives its rows the background of a style.
 */
public abstract class StyledListAdapter extends BaseAdapter {

	public enum Style {
		/** Rows alternate between the light and the dark item background. */
		blue_diving_deep
	}

	private final Style style;

	public StyledListAdapter(Style style) {
		this.style = style;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = getItemView(position, convertView, parent);
		if (view != null && style == Style.blue_diving_deep) {
			view.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
					: R.drawable.bg_selector_list_item_dark);
		}
		return view;
	}
}
