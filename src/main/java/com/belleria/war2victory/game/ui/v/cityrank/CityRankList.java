/*
 * Wraps a pull-to-refresh list view around a CityRankAdapter, giving city-rank windows one place
 * to set rows, the highlighted rank, the pull mode and the scroll position. createView builds the
 * view that setMode, setOnRefreshListener and scrollTo use, so it must run first. setRanks and
 * setSelectedRank can be called before it.
 */
package com.belleria.war2victory.game.ui.v.cityrank;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.data.net.model.CityRankData;

import java.util.ArrayList;

public class CityRankList {
	private Context context;
	private PullListView pageView;

	private CityRankAdapter adapter;

	public CityRankList(Context context) {
		this.context = context;

		adapter = new CityRankAdapter(this.context);
	}

	public View createView() {
		adapter.notifyDataSetChanged();

		pageView = new PullListView();
		pageView.setAdapter(adapter);
		pageView.setDividerHeight(0);

		return pageView.getRootView();
	}

	public void setSelectedRank(int rank) {
		adapter.setSelectedRank(rank);
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		pageView.setRefreshMode(mode);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		pageView.setOnRefreshListener(listener);
	}

	/**
	 * Finishes any pending pull before handing over the new list. The view is redrawn by the
	 * refresh in scrollTo, not here.
	 */
	public void setRanks(ArrayList<CityRankData> ranks) {
		if (pageView != null) {
			pageView.onRefreshDone();
		}
		adapter.setRanks(ranks);
	}

	public void scrollToTop() {
		scrollTo(0);
	}

	/**
	 * The argument is a row position and is applied only when below the row count, so 0 on an
	 * empty list is skipped.
	 */
	public void scrollTo(int rank) {
		pageView.refresh();
		if (rank < pageView.getCount()) {
			pageView.setSelection(rank);
		}
	}

}
