/*
 * Wraps a pull list view and a player rank adapter. setData loads rows and ends any pull
 * animation, and reset refreshes the list and jumps to the first row. setPage and reset need
 * createView to have run first, since only createView creates the list view.
 */
package com.belleria.war2victory.game.ui.rank2;

import android.content.Context;
import android.view.View;

import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.data.net.rank.PlayerRankEntry;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class PlayerRankList {
	private PullListView listView;
	private Context context;
	private PlayerRankAdapter adapter;

	public PlayerRankList(Context context, GameWindow window) {
		this.context = context;
		this.adapter = new PlayerRankAdapter(this.context, window);
	}

	public View createView() {
		adapter.notifyDataSetChanged();
		listView = new PullListView();
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);	
		return listView.getRootView();
	}

	public void setPage(int index) {
		listView.refresh();
		
		// Selects only an existing row; on an empty list, index 0 is not below a count of 0, so
		// nothing is selected.
		if (index < listView.getCount())
			listView.setSelection(index);	
	}

	public void setData(ArrayList<PlayerRankEntry> items) {
		if (listView != null) {
			listView.onRefreshDone();
		}
		adapter.setItems(items);
	}

	public void reset() {
		setPage(0);
	}
}
