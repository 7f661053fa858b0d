/*
 * Wraps a PullListView and a PlayerRankAdapter so that a window can show player rankings with
 * pull-to-refresh; the window passed in goes to the adapter for row taps. createView builds the
 * list, and setMode, setOnRefreshListener, onRefreshDone and scrollToPosition use it, so
 * createView must run before them. setPlayers and setSelectedRank work before createView.
 */
package com.belleria.war2victory.game.ui.rank.player;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.data.net.rank.PlayerRankEntry;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class PlayerRankListView {
	private Context context;
	private PlayerRankAdapter adapter;
	private PullListView listView;

	public PlayerRankListView(Context context, GameWindow window) {
		this.context = context;
		adapter = new PlayerRankAdapter(context, window);
	}
	
	public View createView() {
		adapter.notifyDataSetChanged();
		listView = new PullListView();
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		return listView.getRootView();
	}

	public void setSelectedRank(int rank) {
		adapter.setSelectedRank(rank);
	}
	
	public void setMode(PullToRefreshBase.Mode mode) {
		listView.setRefreshMode(mode);
	}
	
	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		listView.setOnRefreshListener(listener);
	}
	
	public void setPlayers(ArrayList<PlayerRankEntry> 
		players) {
		// setPlayers is called before createView, so onRefreshDone runs only once the list exists.
		if (listView != null) {
			listView.onRefreshDone();
		}
		adapter.setPlayers(players);
	}
	
	public void onRefreshDone() {
		listView.onRefreshDone();
	}
	
	public void scrollToTop() {
		scrollToPosition(0);
	}
	
	public void scrollToPosition(int position) {
		listView.refresh();
		// Selects only when the position is below the count, so scrolling to 0 on an empty list
		// does nothing.
		if (position < listView.getCount()) {
			listView.setSelection(position);
		}
	}
}
