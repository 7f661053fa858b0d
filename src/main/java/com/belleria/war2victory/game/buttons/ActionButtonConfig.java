/*
 * Holds parallel one-entry arrays for an action button's label, hint, icon and count. getCount()
 * takes its size from labelTextIds alone, so every array must keep the same length.
 */
package com.belleria.war2victory.game.buttons;

import android.content.Context;

import com.belleria.war2victory.R;

public class ActionButtonConfig {

	private final Context context;

	public static final int[] labelTextIds = { R.string.S10266 };

	public static final int[] hintTextIds = { R.string.nv01s683 };

	public static final int[] emptyIds = { 0 };

	public static final int[] iconIds = { R.drawable.button_selector_see_detail };

	public static final int[] counts = { -1 };

	public ActionButtonConfig(final Context context) {
		this.context = context;
	}

	public int getCount() {
		return ActionButtonConfig.labelTextIds.length;
	}
}
