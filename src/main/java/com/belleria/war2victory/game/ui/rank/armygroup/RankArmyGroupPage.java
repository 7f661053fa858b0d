/*
 * Shows one page of the alliance ranking from command 24008, with a pull-to-refresh list, a
 * page-jump bar and buttons for my group, find-by-rank and find-by-name. A pull or jump sets the
 * page on the cached RankListModel and sends 24008. On success onCmmandFinished calls onShow,
 * which reruns updatePaging and reloads the list. updatePaging keeps the pull mode in line with
 * the current page, so pulls never go before page 1 or past the last page. createContentView must
 * run before createBottomView, because the bottom view wires listeners on listPanel.
 */
package com.belleria.war2victory.game.ui.rank.armygroup;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.data.net.legion.ArmyGroupInfo;
import com.belleria.war2victory.data.net.rank.RankListModel;
import com.belleria.war2victory.game.army.slot.ArmySlot;
import com.belleria.war2victory.game.army.command.AssignArmyHandler;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.FindByNameWindow;
import com.belleria.war2victory.game.ui.rank.FindByRankWindow;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.union.ArmyGroupInfoWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * @Description: 同盟排行榜
 */
public class RankArmyGroupPage extends GameWindow implements CommandListener {

	/**
	 * Cached command 24008; replaced with the finished command, which carries the rows, current
	 * page, total pages and the player's own rank.
	 */
	private RankListModel				rankListData;

	/**
	 * Cached command 5001; its membershipState decides whether the my-group button is shown.
	 */
	private final ArmyGroupData2	playerState;

	private RankArmyGroupView		listPanel;

	/**
	 * Passed to the list view, the find windows and the my-group slot as their parent.
	 */
	RankWindow									host;

	private Button							myArmyGroupButton;

	private Button							findByRankButton;

	private Button							findByNameButton;

	private PageJumpBar					pagingBar;

	private ArmyGroupInfo	joinResult;

	private int									pendingId;

	public RankArmyGroupPage(RankWindow host) {
		super(GameActivity.instance);
		this.host = host;
		this.setTitle(R.string.S10018);
		rankListData = (RankListModel) CommandManager.getInstance().getCommand(24008);
		playerState = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
	}

	/**
	 * Pager state is updated before the rows are shown, so the pull mode matches the page being
	 * displayed.
	 */
	public void loadPage(int position) {

		updatePaging();
		showPage(position);
	}

	/**
	 * setItems also ends any running pull; scrollToPosition refreshes the list before selecting
	 * the row.
	 */
	public void showPage(int position) {

		listPanel.setItems(rankListData.rankList);
		listPanel.setHighlightRank(rankListData.getMyRank());
		listPanel.scrollToPosition(position);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

		// 默认设置为显示首页
		loadPage(0);
	}

	@Override
	public void onExit() {

	}

	public void updatePaging() {

		// -1 hides the my-group button and 1 shows it; any other value leaves it as it was.
		if (playerState.membershipState == -1) {

			myArmyGroupButton.setVisibility(View.GONE);

		} else if (playerState.membershipState == 1) {

			myArmyGroupButton.setVisibility(View.VISIBLE);
		}

		pagingBar.resetInput();
		// Pull mode by page, e.g. page 1 of 1 is DISABLED, 1 of 3 PULL_FROM_END, 2 of 3 BOTH, and
		// 3 of 3 PULL_FROM_START.
		if (rankListData.currentPage <= 1) {

			if (rankListData.currentPage >= rankListData.totalPages) {
				// 总页数为1,没有可拉动分页
				listPanel.setMode(Mode.DISABLED);

			} else {
				// 总页数大于1,当前页为首页,只显示拉到末尾加载下页
				listPanel.setMode(Mode.PULL_FROM_END);
			}

		} else {
			// 总页数不少于2,当前页非为首页,可上拉或下拉
			if (rankListData.currentPage < rankListData.totalPages) {

				listPanel.setMode(Mode.BOTH);

			} else {
				// 总页数不少于2,当前页为末尾页,只显示拉到头部加载上页
				listPanel.setMode(Mode.PULL_FROM_START);
			}
		}
		pagingBar.setCurrentPage(rankListData.currentPage);
		pagingBar.setTotalPages(rankListData.totalPages);
	}

	@Override
	public View createContentView() {

		// listPanel is created here and used by createBottomView, so this must run first.
		listPanel = new RankArmyGroupView(activity, host);
		listPanel.setItems(rankListData.rankList);
		listPanel.setHighlightRank(rankListData.getMyRank());
		return listPanel.createView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {

		// The bar wraps the inflated button panel; its root, not the panel, is returned as the
		// bottom view.
		pagingBar = new PageJumpBar(activity);

		View panel = View.inflate(activity, R.layout.army_group_bottom, null);

		myArmyGroupButton = (Button) panel.findViewById(R.id.my_army_group_button);
		// Shown by default; the updatePaging call at the end applies the membership state.
		myArmyGroupButton.setVisibility(View.VISIBLE);
		myArmyGroupButton.setText(R.string.nv01s100);
		findByNameButton = (Button) panel.findViewById(R.id.find_by_name);
		findByRankButton = (Button) panel.findViewById(R.id.find_by_rank);

		myArmyGroupButton.setOnClickListener(new MyArmyGroupClickListener());

		listPanel.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull from the top asks for the previous page and a pull from the bottom for
				// the next; the mode set in updatePaging keeps the page inside 1..totalPages.
				rankListData.setPage(rankListData.currentPage - 1);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(RankArmyGroupPage.this, new int[] {
					24008
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				rankListData.setPage(rankListData.currentPage + 1);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(RankArmyGroupPage.this, new int[] {
					24008
				});
			}
		});

		findByRankButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByRankWindow(activity, (byte) 1, (byte) -1, host));
			}
		});

		findByNameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByNameWindow(activity, (byte) 1, (byte) -1, host));
			}
		});

		pagingBar.setListener(new PageJumpBar.OnPageJumpListener() {

			@Override
			public void onPageJump(int page) {

				// Jumps straight to the entered page with the same 24008 request as a pull.
				rankListData.setPage(page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(RankArmyGroupPage.this, new int[] {
					24008
				});
			}
		});
		// Run only after the buttons, bar and listeners exist, since it touches all of them.
		updatePaging();

		pagingBar.setContent(panel);
		return pagingBar.getRoot();
	}

	/**
	 * Opens the player's own group through an AssignArmyHandler built on an ArmySlot with host as
	 * panel and position 1.
	 */
	class MyArmyGroupClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			ButtonSoundPlayer.playButtonSound((byte) 0);
			ArmySlot armyGroupSlot = new ArmySlot();
			armyGroupSlot.panel = host;
			armyGroupSlot.position = 1;
			AssignArmyHandler assignHandler = new AssignArmyHandler(armyGroupSlot);
			assignHandler.reload();
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {

		switch (command.protocolId) {
		case 24008:

			// The finished command becomes the model, so later pulls compute pages from its
			// currentPage.
			rankListData = (RankListModel) command;

			if (rankListData.stateCode == 1) {

				// On success onShow rebinds the rows and pager, and setItems ends the pull
				// spinner.
				onShow();
				GameActivity.instance.hideLoading();

			} else {

				MainUi.getInstance().animToast.showToast(command.errorMessage);
				// On failure the spinner is stopped here, because no setItems call follows to end
				// it.
				listPanel.onRefreshDone();
				GameActivity.instance.hideLoading();
			}

			break;

		case 5033:

			joinResult = (ArmyGroupInfo) command;
			if (joinResult.stateCode == 1) {

				// The info window opens only when stateCode is 1, using pendingId as the group id.
				ArmyGroupInfoWindow dialog = new ArmyGroupInfoWindow(host, pendingId);
				GameActivity.instance.hideLoading();
				GameActivity.instance.windowManager.showWindow(dialog);
			}

			break;
		}
	}
}
