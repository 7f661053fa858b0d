/*
 * Shows the challenge ranking as either a player list or a union list, both filled from the model
 * the command manager already holds for command 24010. The mode is fixed in the constructor.
 * createContentView builds only the matching list and loads it. onRefresh later reloads that same
 * list from the model and scrolls it to the top, so it must not run before createContentView.
 */
package com.belleria.war2victory.game.ui.rank2;

import android.content.Context;
import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class ChallengeRankWindow extends GameWindow {
	private final Context context;
	private PlayerRankList playerList;
	private UnionRankList unionList;
	private boolean playerMode;
	private ChallengeRankModel rankData;

	public ChallengeRankWindow(GameWindow backWindow, Context context, byte type) {
		super(GameActivity.instance, backWindow);
		this.context = GameActivity.instance;
		// Read once here; onRefresh reuses this same object, so it shows whatever lists the object
		// holds at that moment.
		this.rankData = (ChallengeRankModel) CommandManager.getInstance().getCommand(24010);
		// Type 10 shows the player ranking, any other type the union ranking
		this.playerMode = (type == 10);
		if (playerMode) {
			setTitle(R.string.S10165);
		} else {
			setTitle(R.string.S09535);
		}
	}

	@Override
	public void onRefresh() {
		if (this.playerMode) {
			this.playerList.setData(this.rankData.playerRanks);
			this.playerList.reset();
		} else {
			this.unionList.setData(this.rankData.unionRanks);
			this.unionList.reset();
		}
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
		// Only one of playerList and unionList is ever created, chosen by playerMode, and
		// onRefresh branches the same way to reach it.
		if (this.playerMode) {
			this.playerList = new PlayerRankList(this.context, this);
			this.playerList.setData(this.rankData.playerRanks);
			return this.playerList.createView();
		} else {
			this.unionList = new UnionRankList(this.context, this);
			this.unionList.setData(this.rankData.unionRanks);
			return this.unionList.createView();
		}
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View createBottomView() {
		return null;
	}
}
