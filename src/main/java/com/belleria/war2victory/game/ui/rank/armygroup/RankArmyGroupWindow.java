/*
 * Window listing alliance rows from the cached command 24010 in a RankArmyGroupView, with no
 * bottom view. Rows are set when the content view is built and again on each onRefresh, which also
 * scrolls to the top.
 */
package com.belleria.war2victory.game.ui.rank.armygroup;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class RankArmyGroupWindow extends GameWindow {

	/**
	 * This field, not the constructor's context parameter, is the context given to the list view.
	 */
	private final Context				context	= GameActivity.instance;

	private RankArmyGroupView		listView;

	private ChallengeRankModel	armyGroupData;

	public RankArmyGroupWindow(GameWindow parent, Context context) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S10165);

		// Cached command 24010; its rankList fills the list.
		armyGroupData = (ChallengeRankModel) CommandManager.getInstance().getCommand(24010);
	}

	@Override
	public void onRefresh() {
		// Reloads rows from the cached model and scrolls to the first one; needs createContentView
		// to have built the list.
		listView.setItems(armyGroupData.rankList);
		listView.scrollToTop();
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public View createContentView() {
		// This window is the parent given to the adapter, so row clicks send alliance requests
		// owned by it.
		listView = new RankArmyGroupView(context, this);
		listView.setItems(armyGroupData.rankList);
		return listView.createView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {

		// Returns null, so the window has no bottom view.
		return null;
	}
}
