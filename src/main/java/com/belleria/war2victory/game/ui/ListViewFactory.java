package com.belleria.war2victory.game.ui;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.activity.GameActivity;

/**
 * Builds the game's list views.
 */
public class ListViewFactory {

	/**
	 * A list with its empty-text view.
	 */
	public static GameListView createListView() {
		return new GameListView();
	}

	/**
	 * A bare list showing the adapter's rows, styled like the game's lists.
	 */
	public static ListView createListView(ListAdapter adapter) {
		final ListView listView = new ListView(GameActivity.instance);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		listView.setDivider(new ColorDrawable(0));
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setAdapter(adapter);
		return listView;
	}
}
