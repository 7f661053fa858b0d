/*
 * Lists the city ranks carried in the command with id 24010, the same command the challenge-rank
 * window reads, with no bottom bar. Rows are set when the content view is built and reread from
 * rankModel.cityRanks on each onRefresh, which also scrolls to the top. onRefresh depends on
 * createContentView having run.
 */
package com.belleria.war2victory.game.ui.v.cityrank;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class CityRankWindow extends GameWindow {

	private CityRankList list;
	private ChallengeRankModel rankModel;

	public CityRankWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S10026);

		// Fetched once. The field is typed as ChallengeRankModel because the city rows are read
		// from that command's cityRanks field.
		rankModel = (ChallengeRankModel) CommandManager.getInstance().getCommand(24010);
	}

	@Override
	public void onRefresh() {
		list.setRanks(rankModel.cityRanks);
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
		// No selected rank is set here, so the adapter keeps its initial value of 0.
		list = new CityRankList(activity);
		list.setRanks(rankModel.cityRanks);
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
