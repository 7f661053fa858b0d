/*
 * Subclasses build each row in createItemView; getView then applies the shared background, so with
 * translucency every non-null row gets a transparent background, replacing any its own layout set.
 */
package com.belleria.framework.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows share one item background.
 */
public abstract class BaseItemAdapter extends BaseAdapter {

	public enum ItemBackground {
		/** See-through rows. */
		translucency
	}

	private final ItemBackground background;

	public BaseItemAdapter(ItemBackground background) {
		this.background = background;
	}

	public abstract View createItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = createItemView(position, convertView, parent);
		// A null row is passed back unchanged.
		if (view != null && background == ItemBackground.translucency) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}
}
