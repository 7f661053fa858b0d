/*
 * Wraps a pull-to-refresh list view around a ChallengeRankAdapter, giving windows one place to set
 * rows, the highlighted rank, the pull mode and the scroll position. createView builds the view
 * that setMode, setOnRefreshListener and scrollTo use, so it must run before them. setRanks and
 * setSelectedRank also work before the view exists.
 */
package com.belleria.war2victory.game.ui.v.challengerank;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.rank.ChallengeRankData;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class ChallengeRankList {
	private Context context;
	private PullListView pageView;
	private ChallengeRankAdapter adapter;

	public ChallengeRankList(Context context, GameWindow window) {
		this.context = context;
		this.adapter = new ChallengeRankAdapter(this.context, window);
	}

	public View createView() {
		adapter.notifyDataSetChanged();

		pageView = new PullListView();
		pageView.setEmptyTextRes(R.string.challenge_noreport);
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
	 * Ends any pending pull first, so the refresh indicator clears when a new page arrives. The
	 * new list is shown by the refresh that scrollTo performs, not by this call.
	 */
	public void setRanks(ArrayList<ChallengeRankData> ranks) {
		if (pageView != null) {
			pageView.onRefreshDone();
		}
		adapter.setRanks(ranks);
	}

	public void scrollToTop() {
		scrollTo(0);
	}

	/**
	 * The argument is a row position. It is skipped when not below the current row count, so 20
	 * with 20 rows leaves the selection alone.
	 */
	public void scrollTo(int rank) {
		pageView.refresh();
		if (rank < pageView.getCount()) {
			pageView.setSelection(rank);
		}
	}
}
