/*
 * Shows one page of the challenge ranking held in the command with id 24012 and pages through it.
 * A page change comes from pulling past either end of the list or jumping from the pager bar. Each
 * one writes the wanted page into that shared command, shows the loading overlay, and sends the
 * command with this panel as listener. onCmmandFinished takes the reply, hides the overlay and
 * redraws through onShow. updatePager maps the current and total pages to the list's pull mode and
 * the pager display.
 */
package com.belleria.war2victory.game.ui.v.challengerank;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.ChallengeRankState;
import com.belleria.war2victory.game.army.command.AssignArmyHandler;
import com.belleria.war2victory.game.army.slot.ArmySlot;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.FindByNameWindow;
import com.belleria.war2victory.game.ui.rank.FindByRankWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class ChallengeRankPanel extends GameWindow implements CommandListener {
	/**
	 * Taken once from the running activity; the panel's views and dialogs all use it.
	 */
	private final Context context = GameActivity.instance;
	private ChallengeRankList list;
	/**
	 * Starts as the command instance held by CommandManager and is replaced by each successful
	 * reply.
	 */
	private ChallengeRankState stateData;
	private PageJumpBar pager;
	private Button myArmyGroupButton;
	private Button findByRankButton;
	private Button findByNameButton;

	public ChallengeRankPanel() {
		super(GameActivity.instance);
		setTitle(R.string.challenge_rank);
		stateData = (ChallengeRankState) CommandManager.getInstance().getCommand(24012);
	}

	/**
	 * The argument is a row position passed to scrollTo, and onShow passes 0.
	 */
	public void refresh(int rank) {
		list.setRanks(stateData.ranks);
		list.setSelectedRank(stateData.getSelectedRank());
		list.scrollTo(rank);
		// Uses the pager, so this needs createBottomView to have run.
		updatePager();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		// This also runs after every page reply, so each new page opens at its top row.
		refresh(0);
	}

	@Override
	public void onExit() {

	}

	public void updatePager() {
		pager.resetInput();
		// Page 1 of 1 disables pulling, and page 1 of 5 allows pulling from the end only. Page 3
		// of 5 allows both directions, and page 5 of 5 allows pulling from the start only.
		if (stateData.getCurrentPage() <= 1) {
			if (stateData.getCurrentPage() >= stateData.getTotalPages()) {
				// only one page
				list.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				// first page
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			if (stateData.getCurrentPage() < stateData.getTotalPages()) {
				// more than two pages, mid
				list.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				// last page
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		pager.setCurrentPage(stateData.getCurrentPage());
		pager.setTotalPages(stateData.getTotalPages());
	}

	@Override
	protected View createContentView() {
		// The window from getTabInfo is the one row taps pass to ShowDetailCommand.
		list = new ChallengeRankList(context, getTabInfo());
		list.setRanks(stateData.ranks);
		list.setSelectedRank(stateData.getSelectedRank());
		return list.createView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		pager = new PageJumpBar(context);
		View bottomView = View.inflate(context, R.layout.army_group_bottom,
				null);
		myArmyGroupButton = (Button) bottomView
				.findViewById(R.id.my_army_group_button);
		myArmyGroupButton.setVisibility(View.VISIBLE);
		myArmyGroupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				// 分配部队
				ArmySlot slot = new ArmySlot();
				// The cast requires getTabInfo to return a RankWindow at click time.
				slot.panel = (RankWindow) getTabInfo();
				slot.position = 8;
				new AssignArmyHandler(slot).reload();
			}
		});

		findByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);

		findByRankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				AlertManager
						.show(context,
								new FindByRankWindow(
										context,
										(byte) 8,
										(byte) -1, (RankWindow) getTabInfo()));
			}
		});
		findByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);

		findByNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				AlertManager
						.show(context,
								new FindByNameWindow(
										context,
										(byte) 8,
										(byte) -1, getTabInfo()));
			}
		});

		// The list is used here, so createContentView must already have run.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down moves back one page but never below 1: page 1 stays 1 and page 4
				// becomes 3.
				stateData.setCurrentPage((stateData.getCurrentPage() - 1) < 1 ? 1
						: (stateData.getCurrentPage() - 1));
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(ChallengeRankPanel.this,
						new int[] { 24012 });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up moves forward one page, capped at the total, so page 5 of 5 stays 5.
				stateData.setCurrentPage((stateData.getCurrentPage() + 1) > stateData
						.getTotalPages() ? stateData.getTotalPages()
						: (stateData.getCurrentPage() + 1));
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(ChallengeRankPanel.this,
						new int[] { 24012 });
			}

		});

		pager.setListener(new PageJumpBar.OnPageJumpListener() {

			@Override
			public void onPageJump(int page) {
				stateData.setCurrentPage(page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(ChallengeRankPanel.this,
						new int[] { 24012 });
			}

		});
		// Sets the initial pull mode and pager numbers from the state loaded in the constructor.
		updatePager();
		pager.setContent(bottomView);
		return pager.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand netCommand) {
		switch (netCommand.protocolId) {
		case 24012:
			GameActivity.instance.hideLoading();
			// On failure the previous state is kept and the error message is shown as a toast. The
			// list is still redrawn through onShow, which also ends the pending pull.
			if (netCommand.stateCode == 1) {
				// The reply object becomes the panel's state, so later page changes write into it.
				stateData = (ChallengeRankState) netCommand;
				onShow();
			} else {
				MainUi.getInstance().animToast.showToast(netCommand.errorMessage);
				onShow();
			}
			break;
		}
	}
}
