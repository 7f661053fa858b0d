/*
 * Lists system mail (type 1) page by page in a pull-to-refresh list, and lets the user select and
 * delete entries. Pages are changed in three ways: pulling down for the previous page, pulling up
 * for the next page, or using the page jump bar. Each writes the page into the shared
 * session.mailListData and sends command 9001. onCmmandFinished stores the reply back into the
 * session, refreshes it and clears session.requesting. The bottom buttons switch the adapter's
 * edit mode. updateButtons derives both their visibility and the allowed pull directions from
 * group 1's current and total page counts. A successful read reply (9002) opens a
 * MailContentWindow on the same session.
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

class SystemMailWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>,CommandListener,MailSelection {
    /**
     * Shared with the other mail panes. It holds the list data, the requesting flag and the last
     * read result.
     */
    private final MailWindow session;
    private PullListView pullRefresh;
    private BaseAdapter listAdapter;

    private Button sendButton;
    private Button editButton;
    private Button selectAllButton;
    private Button deleteButton;
    private Button finishButton;
    private PageJumpBar bottomBar;

    public SystemMailWindow(MailWindow session) {
        super(GameActivity.instance, null);
        this.session = session;
        setTitle(R.string.S10045);

        initViews();
    }

    private void initPullList() {
        pullRefresh = new PullListView();
        pullRefresh.setEmptyTextRes(R.string.S11555);
        pullRefresh.setDividerHeight(0);
        pullRefresh.setOnRefreshListener(this);

        listAdapter = new MailListAdapter3(session);
        pullRefresh.setAdapter(listAdapter);
        pullRefresh.updateVisibility();
    }

    private void initBottomBar() {
        bottomBar = new PageJumpBar(activity);

        View root = View.inflate(activity, R.layout.mail_bottom_layout, null);
        sendButton = (Button) root.findViewById(R.id.mail_send_button);
        editButton = (Button) root.findViewById(R.id.mail_edit_button);
        selectAllButton = (Button) root.findViewById(R.id.mail_select_all_button);
        deleteButton = (Button) root.findViewById(R.id.mail_delete_button);
        finishButton = (Button) root.findViewById(R.id.mail_finish_button);
        editButton.setOnClickListener(bottomClickListener);
        selectAllButton.setOnClickListener(bottomClickListener);
        deleteButton.setOnClickListener(bottomClickListener);
        finishButton.setOnClickListener(bottomClickListener);

        bottomBar.setListener(new PageJumpBar.OnPageJumpListener() {
            @Override
            public void onPageJump(int page) {
                // Page jumps are ignored while another page request is in flight. The flag is
                // cleared when the 9001 reply arrives.
                if (!session.requesting) {
                    session.requesting = true;
                    GameActivity.instance.showLoading();
                    // The page is written into the group for the current static mailType, and then
                    // the list command is sent.
                    byte type=MailWindow.mailType;
                    session.mailListData.setGroupState(type, page);
                    CommandManager.getInstance().sendCommands(SystemMailWindow.this, new int[] {
                            9001
                    });
                }
            }
        });

        editButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        bottomBar.setContent(root);
        updateButtons();
    }

    /**
     * Pulling down (pre true) requests bonus - 1, and pulling up requests bonus + 1; for example,
     * on page 3 they request pages 2 and 4. updateButtons limits which pull directions are offered
     * on the first and last page.
     */
    private void loadPage(boolean pre) {
        session.requesting = true;
        GameActivity.instance.showLoading();
        byte type = MailWindow.mailType;
        int page;
        if (pre) {
            page = session.mailListData.groups.get(type).bonus-1;
        } else {
            page = session.mailListData.groups.get(type).bonus+1;
        }
        session.mailListData.setGroupState(type, page);
        CommandManager.getInstance().sendCommands(this, new int[] {
                9001
        });
    }

    private void initViews() {
        initPullList();
        initBottomBar();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(false);
    }

    @Override
    public void setEditMode(boolean enable) {
        ((MailListAdapter3)listAdapter).setEditMode(enable);
    }

    @Override
    public ArrayList<Long> getSelectedIds() {
        return ((MailListAdapter3)listAdapter).getSelectedIds();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        Logger.log("SystemMaiGameWindow", "SystemMaiGameWindow: onActive");
        // Sets the shared static mailType to 1, so page requests built from MailWindow.mailType
        // ask for system mail while this pane is shown.
        MailWindow.mailType = 1;
        refreshUi();
        updateButtons();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public byte getMailType() {
        return 1;
    }

    @Override
    protected View createContentView() {
        return pullRefresh.getRootView();
    }

    @Override
    protected View createBottomView() {
        return bottomBar.getRoot();
    }

    public void selectAll() {
        ((MailListAdapter3)listAdapter).selectAll(true);
    }

    public void deleteSelected() {
        // If nothing is selected, only a warning toast is shown. Otherwise MailDeleteDialog is
        // shown with this window passed to it.
        if (getSelectedIds().size() == 0) {
            String warnInfo = activity.getString(R.string.mail_delete_dialog_warn_no_data);
            MainUi.getInstance().animToast.showToast(warnInfo);
        } else {
            AlertManager.show(activity, new MailDeleteDialog(activity, this));
        }
    }

    /**
     * Clears the selection in the adapter. updateButtons then chooses the button set from the
     * adapter's edit-mode state.
     */
    public void finishEditing() {
        ((MailListAdapter3)listAdapter).clearSelection();
        updateButtons();
    }

    public void enterEditMode() {
        if (listAdapter instanceof MailListAdapter3) {
            ((MailListAdapter3)listAdapter).setEditMode(true);
        }
        updateButtons();
    }

    public View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 0);
            // One listener serves the four edit buttons and tells them apart by comparing the
            // clicked view with each field.
            if (v == editButton) {
                enterEditMode();
            } else if (v == selectAllButton) {
                selectAll();
            } else if (v == deleteButton) {
                deleteSelected();
            } else if (v == finishButton) {
                finishEditing();
            }
        }
    };
    /**
     * Outside edit mode, only Edit is shown. In edit mode, Select all, Delete and Finish are
     * shown. Send is hidden in both cases.
     */
    public void updateButtons() {
        if (listAdapter instanceof MailListAdapter3) {
            if (!((MailListAdapter3)listAdapter).isEditMode()) {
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

        // Group 1 is read directly, matching getMailType. mode holds the total page count and
        // bonus the current page, as the bar calls below show. Examples: mode 1 allows only manual
        // refresh; page 1 of 3 allows only pulling from the end (the next page); page 3 of 3
        // allows only pulling from the start (the previous page); page 2 of 3 allows both.
        TroopGroup group = session.mailListData.groups.get((byte)1);
        if (group.mode == 1) {
            pullRefresh.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else if (group.bonus == 1 && group.mode > group.bonus) {
            pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (group.mode == group.bonus && group.mode > 1) {
            pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        }

        bottomBar.setCurrentPage(group.bonus);
        bottomBar.setTotalPages(group.mode);
    }
    /**
     * 刷新UI显示
     *
     */
    public void refreshUi() {
        Logger.log("SystemMaiGameWindow", "SystemMaiGameWindow: resetUI");
        listAdapter.notifyDataSetChanged();
        // Scrolls back to the first row, so a newly loaded page starts at its top.
        pullRefresh.setSelection(0);
        pullRefresh.refresh();
        pullRefresh.updateVisibility();
    }
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 9001:
            // The reply replaces the session's list data before stateCode is checked. The cleanup
            // lines after the branch run for both outcomes, so the pull indicator stops, the
            // overlay hides and later page requests are allowed again.
            session.mailListData = (TroopListProtocol) command;
            //邮件列表
            if (command.stateCode == 1) {
                session.onRefresh();
                bottomBar.resetInput();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            pullRefresh.onRefreshDone();
            GameActivity.instance.hideLoading();
            session.requesting = false;
            break;
        case 9002:
            //阅读邮件回复
            session.sendResult = (NoticeProtocol)command;
            // The content window opens only for a successful read. It is given the session that
            // holds this result.
            if (session.sendResult.stateCode == 1) {
                MailContentWindow readWindow = new MailContentWindow(session);
                activity.windowManager.showWindow(readWindow);

            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            GameActivity.instance.hideLoading();
            break;
        }
    }
}
