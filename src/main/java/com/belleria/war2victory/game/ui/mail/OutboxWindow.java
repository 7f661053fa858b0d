/*
 * Runs the sent-mail tab: a pull-to-refresh list backed by MailListAdapter2, with a bottom bar for
 * page jumps and edit buttons. Pulling or jumping sends 9001 with a new page for the current mail
 * type. The reply replaces mailWindow.mailListData and calls mailWindow.onRefresh, which comes
 * back through onShow to resetUi and updateButtons. The edit buttons switch the adapter's mode,
 * and delete opens MailDeleteDialog with this window as the MailSelection supplying the ids and
 * type 2.
 */
package com.belleria.war2victory.game.ui.mail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.NoticeProtocol;
import com.belleria.war2victory.protocol.troop.TroopGroup;
import com.belleria.war2victory.protocol.troop.TroopListProtocol;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class OutboxWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, MailSelection {
	private final MailWindow mailWindow;
	private PullListView pullToRefresh;// 支持下拉刷新的列表
	private BaseAdapter listAdapter;
	private PageJumpBar bottomBar;

	private Button editButton;
	private Button sendButton;
	private Button finishButton;
	private Button selectAllButton;
	private Button deleteButton;

	public OutboxWindow(MailWindow window) {
		super(GameActivity.instance, null);
		mailWindow = window;

		setTitle(R.string.S10046);

		// Must run after mailWindow is assigned, because the adapter constructor reads
		// mailListData from it.
		initViews();
	}

	// ===========================================================
	//  窗口内部的小方法
	// ===========================================================
	private void initList() {
		pullToRefresh = new PullListView();
		pullToRefresh.setDividerHeight(0);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setEmptyTextRes(R.string.S11555);

		listAdapter = new MailListAdapter2(mailWindow);
		pullToRefresh.setAdapter(listAdapter);

		pullToRefresh.updateVisibility();
	}

	private void initBottomBar() {
		bottomBar = new PageJumpBar(activity);
		View view = View.inflate(activity, R.layout.mail_bottom_layout, null);
		// sendButton gets no click listener here and is hidden in both modes.
		sendButton = (Button) view.findViewById(R.id.mail_send_button);
		editButton = (Button) view.findViewById(R.id.mail_edit_button);
		selectAllButton = (Button) view.findViewById(R.id.mail_select_all_button);
		deleteButton = (Button) view.findViewById(R.id.mail_delete_button);
		finishButton = (Button) view.findViewById(R.id.mail_finish_button);

		editButton.setOnClickListener(buttonListener);
		selectAllButton.setOnClickListener(buttonListener);
		deleteButton.setOnClickListener(buttonListener);
		finishButton.setOnClickListener(buttonListener);

		bottomBar.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int page) {
				//首先查看页面是否正在等待服务器的应答
				if (!mailWindow.requesting) {
					mailWindow.requesting = true;
					GameActivity.instance.showLoading();
					// 邮箱分类
					byte mailType = MailWindow.mailType;
					mailWindow.mailListData.setGroupState(mailType, page);
					CommandManager.getInstance().sendCommands(OutboxWindow.this, new int[] { 9001 });
				}
			}
		});

		editButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		finishButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);

		bottomBar.setContent(view);
		updateButtons();
	}

	// ===================================================================
	// 左右翻页到前一页或者后一页的方法
	// ===================================================================
	private void changePage(boolean add) {
		//标记正在等待服务器的应答
		mailWindow.requesting = true;
		GameActivity.instance.showLoading();
		// 邮箱分类
		byte mailType = MailWindow.mailType;
		// add true moves to the previous page and false to the next. For example, with bonus 3,
		// pulling down asks for page 2 and pulling up asks for page 4.
		int page = add ? mailWindow.mailListData.groups.get(mailType).bonus - 1 : mailWindow.mailListData.groups.get(mailType).bonus + 1;
		mailWindow.mailListData.setGroupState(mailType, page);
		CommandManager.getInstance().sendCommands(this, new int[] { 9001 });
	}

	// ===========================================================
	//  页面声明结束后初始化方法
	// ===========================================================
	private void initViews() {
		initList();
		initBottomBar();
	}

	// ===========================================================
	//  用于刷新列表的方法：上一页或者下一页
	// ===========================================================
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		changePage(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		changePage(false);
	}

	/**
	 * Forwards only to the adapter. Unlike enterEdit and finishEdit, it does not update the
	 * buttons.
	 */
	@Override
	public void setEditMode(boolean b) {
		((MailListAdapter2) listAdapter).setEditMode(b);
	}

	// ===========================================================
	//  重写父类的抽象方法和回调方法
	// ===========================================================
	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		Logger.debug("OutboxGameWindow", "OutboxGameWindow: onActive");

		// Set before resetUi so that later page jumps target group 2.
		MailWindow.mailType = 2;
		// 刷新列表
		resetUi();
		// 刷新工具条
		updateButtons();
	}

	@Override
	public void onExit() {
	}

	@Override
	public ArrayList<Long> getSelectedIds() {
		return ((MailListAdapter2) listAdapter).getSelectedIds();
	}

	@Override
	public byte getMailType() {
		return 2;
	}

	public void enterEdit() {
		// 从普通模式到编辑模式
		if (listAdapter instanceof MailListAdapter2) {
			((MailListAdapter2) listAdapter).setEditMode(true);
		}
		updateButtons();
	}

	public void selectAll() {
		((MailListAdapter2) listAdapter).setAllSelected(true);
	}

	@Override
	protected View createContentView() {
		return pullToRefresh.getRootView();
	}

	public void finishEdit() {
		// 从编辑模式到普通模式
		((MailListAdapter2) listAdapter).clearSelection();
		updateButtons();
	}

	@Override
	public void onHide() {
	}

	public void confirmDelete() {
		int neededElectCount = getSelectedIds().size();
		// With nothing selected, only a toast is shown and no dialog opens.
		if (neededElectCount == 0) {
			String msg = activity.getString(R.string.mail_delete_dialog_warn_no_data);
			MainUi.getInstance().animToast.showToast(msg);
		} else {
			MailDeleteDialog alert = new MailDeleteDialog(activity, this);
			AlertManager.show(activity, alert);
		}
	}

	@Override
	protected View createBottomView() {
		return bottomBar.getRoot();
	}

	// ===========================================================
	//  涉及到邮箱的具体算法
	// ===========================================================
	public void resetUi() {
		Logger.debug("OutboxGameWindow", "OutboxGameWindow: resetUI");
		// 刷新列表
		listAdapter.notifyDataSetChanged();
		// 回到顶层
		pullToRefresh.setSelection(0);
		// Refreshing after setSelection(0) shows the new page from its top, and the visibility
		// update accounts for an empty list.
		pullToRefresh.updateVisibility();
		pullToRefresh.refresh();
	}

	public void updateButtons() {
		// 根据是否处于编辑模式改变界面
		if (listAdapter instanceof MailListAdapter2) {
			if (!((MailListAdapter2) listAdapter).isEditMode()) {
				sendButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				selectAllButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				finishButton.setVisibility(View.GONE);
			} else {
				sendButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				selectAllButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}
		}
		// 刷新页数
		TroopGroup group = mailWindow.mailListData.groups.get((byte) 2);
		// bonus feeds the current page and mode the total pages. With mode 1 pulling is off. With
		// bonus 1 and mode 5, only pull-up works, which leads to page 2. With bonus 5 and mode 5,
		// only pull-down works, which leads to page 4. Any middle page allows both.
		if (group.mode == 1) {
			pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		} else if (group.bonus == 1 && group.mode > group.bonus) {
			pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else if (group.mode == group.bonus && group.mode > 1) {
			pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		}
		bottomBar.setCurrentPage(group.bonus);
		bottomBar.setTotalPages(group.mode);
	}

	// ===========================================================
	//  处理服务器异步请求回调的核心方法 - 邮箱分类切换 - 查看邮件内容 - 
	// ===========================================================
	@Override
	public void onCmmandFinished(NetCommand cmd) {
		switch (cmd.protocolId) {
		//-----------------------------------------------------
		//邮箱查看
		//-----------------------------------------------------
		case 9001:
			// The reply is stored even on failure. A refresh of the window and a reset of the page
			// input happen only for state code 1.
			mailWindow.mailListData = (TroopListProtocol) cmd;
			if (cmd.stateCode == 1) {
				mailWindow.onRefresh();
				bottomBar.resetInput();
			} else {
				MainUi.getInstance().animToast.showToast(cmd.errorMessage);
			}
			// Runs on both outcomes: stops the spinner, hides loading and clears requesting, so
			// the next page request can go out.
			pullToRefresh.onRefreshDone();
			GameActivity.instance.hideLoading();
			mailWindow.requesting = false;
			break;
		//-----------------------------------------------------
		//查看邮件
		//-----------------------------------------------------
		case 9002:
			mailWindow.sendResult = (NoticeProtocol) cmd;
			// Success opens the content window, which reads mailWindow.sendResult. Failure shows
			// the server's error message instead.
			if (mailWindow.sendResult.stateCode == 1) {
				MailContentWindow mailWindow = new MailContentWindow(OutboxWindow.this.mailWindow);
				activity.windowManager.showWindow(mailWindow);
			} else {
				MainUi.getInstance().animToast.showToast(cmd.errorMessage);
			}
			GameActivity.instance.hideLoading();
			break;
		}
	}

	/**
	 * One listener serves all four buttons and tells them apart by reference.
	 */
	public View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			if (v == editButton) {
				enterEdit();
			} else if (v == selectAllButton) {
				selectAll();
			} else if (v == deleteButton) {
				confirmDelete();
			} else if (v == finishButton) {
				finishEdit();
			}
		}
	};
}
