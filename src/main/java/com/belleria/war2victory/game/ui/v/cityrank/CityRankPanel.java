/*
 * Shows one page of the city ranking held in the command with id 24004 and pages through it.
 * Pulling past an end of the list or jumping on the pager bar writes the wanted page into that
 * command, shows the loading overlay, and sends it with this panel as listener. onCmmandFinished
 * swaps in the reply and redraws through onShow, which updates the pull mode and pager before
 * reloading the rows. The find dialogs are opened against the parent RankWindow, and the
 * army-group button is hidden.
 */
package com.belleria.war2victory.game.ui.v.cityrank;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.CityRankModel;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.FindByNameWindow;
import com.belleria.war2victory.game.ui.rank.FindByRankWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CityRankPanel extends GameWindow implements CommandListener {
	/**
	 * The RankWindow that both find dialogs are given.
	 */
	RankWindow parentWindow;
	private CityRankList list;
	/**
	 * Replaced by every reply, whether it succeeded or not.
	 */
	private CityRankModel rankData;
	private PageJumpBar pager;
	private Button myArmyGroupButton;
	private Button findByNameButton;
	private Button findByRankButton;

	public CityRankPanel(RankWindow parent) {
		super(GameActivity.instance);
		parentWindow = parent;
		setTitle(R.string.S10026);
		rankData = (CityRankModel) CommandManager.getInstance().getCommand(24004);
	}

	/**
	 * The pager and pull mode are set before the rows, and both steps need createContentView and
	 * createBottomView to have run.
	 */
	public void refresh(int position) {
		updatePager();
		loadPage(position);
	}

	/**
	 * position is a row position for scrollTo, and the highlight comes from the model's selected
	 * rank.
	 */
	public void loadPage(int position) {
		list.setRanks(rankData.ranks);
		list.setSelectedRank(rankData.getSelectedRank());
		list.scrollTo(position);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		// This also runs after every page reply, so each page opens at its top row.
		refresh(0);
	}

	@Override
	public void onExit() {

	}

	public void updatePager() {
		pager.resetInput();
		// Page 1 of 3 allows pulling from the end only, and page 2 of 2 from the start only. Page
		// 2 of 3 allows both directions, and a single page disables pulling.
		if (rankData.currentPage <= 1) {
			if (rankData.currentPage >= rankData.totalPages) {
				// only one page
				list.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				// first page
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			if (rankData.currentPage < rankData.totalPages) {
				// more than two pages, mid
				list.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				// last page
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		pager.setCurrentPage(rankData.currentPage);
		pager.setTotalPages(rankData.totalPages);
	}

	@Override
	public View createContentView() {
		// activity is the field inherited from GameWindow.
		list = new CityRankList(activity);
		list.setRanks(rankData.ranks);
		list.setSelectedRank(rankData.getSelectedRank());
		return list.createView();
	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createBottomView() {
		pager = new PageJumpBar(activity);
		View bottomView = View.inflate(activity, R.layout.army_group_bottom,
				null);
		myArmyGroupButton = (Button) bottomView
				.findViewById(R.id.my_army_group_button);
		// Set to GONE so the bar lays out without the button, which never gets a listener.
		myArmyGroupButton.setVisibility(View.GONE);
		findByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);
		findByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);
		// The list must already exist when this runs.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page goes into the model before the send, so the request asks for the
				// previous page: page 3 pulling down asks for 2. The pull mode from updatePager
				// only offers this direction past page 1.
				rankData.setCurrentPage(rankData.currentPage - 1);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(CityRankPanel.this,
						new int[] { 24004 });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page, so page 2 becomes 3. The pull mode only offers pulling
				// up while pages remain.
				rankData.setCurrentPage(rankData.currentPage + 1);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(CityRankPanel.this,
						new int[] { 24004 });
			}

		});

		findByNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				AlertManager.show(activity,
						new FindByNameWindow(activity,
								(byte) 3, (byte) -1,
								parentWindow));
			}
		});

		findByRankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				AlertManager.show(activity, new FindByRankWindow(activity,
						(byte) 3, (byte) -1, parentWindow));
			}
		});

		pager.setListener(new PageJumpBar.OnPageJumpListener() {

			@Override
			public void onPageJump(int page) {
				rankData.setCurrentPage(page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(CityRankPanel.this,
						new int[] { 24004 });
			}

		});
		// Sets the initial pull mode and pager numbers from the model loaded in the constructor.
		updatePager();
		pager.setContent(bottomView);
		return pager.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand netCommand) {
		switch (netCommand.protocolId) {
		case 24004:
			// rankData takes the returned command whatever its stateCode. The list is redrawn and
			// the loading overlay hidden either way.
			rankData = (CityRankModel) netCommand;
			// Failure only adds a toast with the reply's error message.
			if (netCommand.stateCode == 1) {
				onShow();
				GameActivity.instance.hideLoading();
			} else {
				MainUi.getInstance().animToast.showToast(netCommand.errorMessage);
				onShow();
				GameActivity.instance.hideLoading();
			}
			break;
		}
	}
}
