/*
 * Shows the challenge ranks carried by the command with id 24010 in a list with no bottom bar. The
 * list reads rankModel.challengeRanks when the content view is built and again on each onRefresh,
 * which also returns to the top row. onRefresh needs createContentView to have run first.
 */
package com.belleria.war2victory.game.ui.v.challengerank;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeRankWindow extends GameWindow{

	private final Context context = GameActivity.instance;
	private ChallengeRankModel rankModel;
	private ChallengeRankList list;

	/**
	 * The context argument is not used; the activity instance is used instead.
	 */
	public ChallengeRankWindow(GameWindow parent, Context context) {
		super(GameActivity.instance, parent);
		setTitle(R.string.challenge_rank);

		// Fetched only here, and onRefresh rereads challengeRanks from this same object.
		rankModel = (ChallengeRankModel) CommandManager.getInstance().getCommand(24010);
	}

	@Override
	public void onRefresh() {
		list.setRanks(rankModel.challengeRanks);
		list.scrollToTop();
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
		// This window itself is the one row taps send detail requests through.
		list = new ChallengeRankList(context, this);
		list.setRanks(rankModel.challengeRanks);
		return list.createView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return null;
	}
}
