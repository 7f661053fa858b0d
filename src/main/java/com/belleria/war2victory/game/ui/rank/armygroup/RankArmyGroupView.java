/*
 * Wraps a PullListView and a RankArmyGroupAdapter so ranking screens can set rows, highlight a
 * rank, change pull mode and scroll. createView builds the list; calls that use listView need
 * createView to have run, and only setItems checks for a null list.
 */
package com.belleria.war2victory.game.ui.rank.armygroup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class RankArmyGroupView {

	private RankArmyGroupAdapter	adapter;//此为列表的数据适配器

	private Context								context;//View的上下文

	/**
	 * Null until createView; setMode, setOnRefreshListener, onRefreshDone and scrollToPosition use
	 * it without a check.
	 */
	private PullListView					listView;

	public RankArmyGroupView(Context context, GameWindow parentWindow) {

		this.context = context;
		adapter = new RankArmyGroupAdapter(context, parentWindow);
	}

	/**
	 * 创建列表View
	 * 
	 * @return
	 */
	public View createView() {

		// Called on the adapter before it is attached, so rows already set through setItems are
		// reported as the current data.
		adapter.notifyDataSetChanged();
		listView = new PullListView();
		listView.setAdapter(adapter);
		// Text shown when the adapter has no rows.
		listView.setEmptyTextRes(R.string.S09958);
		listView.setDividerHeight(0);
		return listView.getRootView();
	}

	public void setHighlightRank(int highlightRank) {
		adapter.setHighlightRank(highlightRank);
	}

	public void setMode(Mode mode) {
		listView.setRefreshMode(mode);
	}

	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		listView.setOnRefreshListener(listener);
	}

	public void setItems(ArrayList<ArmyGroupRankInfo> items) {

		// The null check lets both callers set rows before createView.
		if (listView != null) {
			listView.onRefreshDone();
		}
		adapter.setItems(items);
	}

	public void onRefreshDone() {
		listView.onRefreshDone();
	}

	public void scrollToTop() {

		scrollToPosition(0);
	}

	public void scrollToPosition(int position) {

		// Refreshes the list first so the count includes the new rows; a position at or past the
		// count is skipped, e.g. 25 with 20 rows selects nothing.
		listView.refresh();
		if (position < listView.getCount()) {
			listView.setSelection(position);
		}
	}
}
