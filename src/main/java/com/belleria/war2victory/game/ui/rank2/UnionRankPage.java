/*
 * Pages through the union ranking cached by the command manager under command 24015. It is built
 * like the player page, with the code 9 where that page uses 10. createContentView must run before
 * createBottomView, which attaches pull listeners to the list and calls refreshFooter. Each pull
 * or page jump changes the page on the shared data object and sends 24015 with this page as
 * listener. onCmmandFinished stores the response, redraws through onShow on success or shows the
 * error message otherwise, then hides the loading indicator and ends the pull animation.
 */
package com.belleria.war2victory.game.ui.rank2;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.UnionRankData;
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

public class UnionRankPage extends GameWindow implements CommandListener {
	private PageJumpBar bottomBar;
	private PullListView pullList;
	private Button nameButton;
	private Button rankButton;
	private Button mineButton;
	private UnionRankData rankInfo;
	private UnionRankAdapter adapter;
	private RankWindow parentWindow;

	public UnionRankPage(RankWindow parent) {
		super(GameActivity.instance);
		this.parentWindow = parent;
		setTitle(R.string.nv01s668);
		// After this, rankInfo is reassigned only when onCmmandFinished stores a response.
		this.rankInfo = (UnionRankData) CommandManager.getInstance().getCommand(24015);
		adapter = new UnionRankAdapter(activity, parent);
	}

	/**
	 * Unlike the player page, this does not reread the command manager, so the response stored by
	 * onCmmandFinished is what gets shown.
	 */
	public void reload(int index) {
		refreshFooter();
		bindData(index);
	}

	public void bindData(int index) {
		adapter.setItems(rankInfo.items);
		// Passes on the highlighted rank so that the matching row is drawn yellow.
		adapter.setHighlightedRank(rankInfo.highlightedRank);
		pullList.refresh();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		reload(0);
	}

	@Override
	public void onExit() {
		// After clear, the adapter reports no rows until reload fills it again.
		if (adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * Sets the pull directions and the page bar from the current page. Page 2 of 2 allows only
	 * pulling down, and page 1 of 3 allows only pulling up.
	 */
	public void refreshFooter() {
		bottomBar.resetInput();
		// Allow pulling only toward pages that exist
		if (rankInfo.page <= 1) {
			if (rankInfo.page >= rankInfo.totalPages) {
				pullList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			if (rankInfo.page < rankInfo.totalPages) {
				pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		bottomBar.setCurrentPage(rankInfo.page);
		bottomBar.setTotalPages(rankInfo.totalPages);
	}

	@Override
	public View createContentView() {
		pullList = new PullListView();
		pullList.setDividerHeight(0);
		pullList.setAdapter(adapter);
		return pullList.getRootView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		bottomBar = new PageJumpBar(activity);
		View bottom = View.inflate(activity, R.layout.army_group_bottom, null);
		mineButton = (Button) bottom.findViewById(R.id.my_army_group_button);
		mineButton.setVisibility(View.VISIBLE);
		// Only this page sets the button text; the player page keeps the text from the layout.
		mineButton.setText(R.string.nv01s100);
		mineButton.setOnClickListener(new MyArmyGroupClickListener());
		
		rankButton = (Button) bottom.findViewById(R.id.find_by_rank);
		nameButton = (Button) bottom.findViewById(R.id.find_by_name);
		
		nameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The find windows get code 9 here, where the player page passes 10.
				AlertManager.show(activity, new FindByNameWindow(activity, (byte) 9,
						(byte) -1, parentWindow));
			}
		});
		
		rankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByRankWindow(activity, (byte) 9,
						(byte) -1, parentWindow));
			}
		});
		
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
				// Page 2 becomes 1 before the request is sent; this pull is enabled only above
				// page 1.
				rankInfo.setPage(--rankInfo.page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(UnionRankPage.this,
						new int[] { 24015 });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
				// Page 2 becomes 3 before the request is sent; this pull is enabled only below the
				// last page.
				rankInfo.setPage(++rankInfo.page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(UnionRankPage.this,
						new int[] { 24015 });
			}
		});
		
		bottomBar.setListener(new PageJumpBar.OnPageJumpListener() {

			@Override
			public void onPageJump(int page) {
				// The typed page is sent as it is; on success, refreshFooter resets the bar from
				// the response.
				rankInfo.setPage(page);
				GameActivity.instance.showLoading();
				CommandManager.getInstance().sendCommands(UnionRankPage.this,
						new int[] { 24015 });
			}
		});
		// Needs both bottomBar and pullList, so it can only run after both exist.
		refreshFooter();
		bottomBar.setContent(bottom);
		return bottomBar.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 24015:
			rankInfo = (UnionRankData) command;
			// A state code of 1 is success; any other value shows the response's error message.
			if (rankInfo.stateCode == 1) {
				onShow();
				GameActivity.instance.hideLoading();
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
				GameActivity.instance.hideLoading();
			}
			// Runs on both paths, so a failed request still ends the pull animation.
			pullList.onRefreshDone();
			break;
		}
	}
	
	/**
	 * Same action as on the player page, but the slot gets position 9, matching the code this page
	 * gives the find windows.
	 */
	class MyArmyGroupClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			ArmySlot slot = new ArmySlot();
			slot.panel = parentWindow;
			slot.position = 9;
			AssignArmyHandler action = new AssignArmyHandler(slot);
			action.reload();
		}
	}
}
