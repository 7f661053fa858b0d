/*
 * Wraps a PullListView and an OfficerRankAdapter so that a window can show officer rankings with
 * pull-to-refresh. createView builds the list, and setMode, setOnRefreshListener and
 * scrollToPosition dereference it, so createView must run before them. setOfficers and
 * setSelectedRank touch only the adapter and may come earlier.
 */
package com.belleria.war2victory.game.ui.rank.officer;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.data.net.rank.OfficerRankEntry;

import java.util.ArrayList;

public class OfficerRankListView {
	private Context context;
	private OfficerRankAdapter adapter;
	private PullListView listView;

	public OfficerRankListView(Context context) {
		this.context = context;
		adapter = new OfficerRankAdapter(context);
	}

	public View createView() {
		adapter.notifyDataSetChanged();
		listView = new PullListView();
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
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
	
	public void setOfficers(
			ArrayList<OfficerRankEntry> 
			officers) {
		// setOfficers can be called before createView, so onRefreshDone runs only once the list
		// exists.
		if (listView != null) {
			listView.onRefreshDone();
		}
		adapter.setOfficers(officers);
	}

	public void scrollToTop() {
		scrollToPosition(0);
	}
	
	public void scrollToPosition(int position) {
		// The list is refreshed before selecting, and a position at or past the count is skipped;
		// for example, position 0 on an empty list is skipped.
		listView.refresh();
		if (position < listView.getCount()) {
			listView.setSelection(position);
		}
	}
}
