package com.belleria.war2victory.game.ui;

import android.graphics.drawable.ColorDrawable;

import com.belleria.framework.view.NoScrollGridView;
import com.belleria.war2victory.activity.GameActivity;

/**
 * Builds shared widgets.
 */
public class WidgetFactory {

	/**
	 * A two-column grid as tall as its rows.
	 */
	public static NoScrollGridView createGridView() {
		final NoScrollGridView grid = new NoScrollGridView(GameActivity.instance);
		grid.setNumColumns(2);
		grid.setSelector(new ColorDrawable(0));
		return grid;
	}
}
