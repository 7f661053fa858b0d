/*
 * Inbox tab: mails of type 0 in a pull-to-refresh list, with a paging bar whose buttons switch
 * edit mode, select all and delete. Paging state lives in group 0 of controller.mailListData:
 * bonus is read as the current page and mode as the total number of pages. Pulling or jumping to a
 * page writes the target page into that group and sends command 9001. The response replaces
 * controller.mailListData, refreshes the controller and clears controller.requesting so the next
 * page request can go out.
 */
package com.belleria.war2victory.game.ui.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belleria.war2victory.protocol.troop.TroopGroup;
import com.belleria.war2victory.protocol.troop.TroopListProtocol;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class MailInboxWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, MailSelection {
    private PullListView pullListView;
    private BaseAdapter adapter;
    private PageJumpBar pagingBar;
    private Button editButton;
    private Button sendButton;
    private Button deleteButton;
    private Button finishButton;
    private Button selectAllButton;

    /**
     * Shared controller that holds mailListData, the requesting flag and the static mailType read
     * by page requests.
     */
    public MailWindow controller;
    public MailInboxWindow(MailWindow controller) {
        super(GameActivity.instance, null);
        this.controller = controller;
        setTitle(R.string.S10044);
        // The list must be set up before the bottom bar, because setupBottomBar ends with
        // refreshButtons, which changes the list's refresh mode. Both steps read group 0 of
        // controller.mailListData, so that data must already be loaded.
        initViews();
    }

    private void setupListView() {
        pullListView = new PullListView();
        pullListView.setEmptyTextRes(R.string.S11555);
        pullListView.setDividerHeight(0);
        pullListView.setOnRefreshListener(this);
        // This is only a starting mode; refreshButtons replaces it right away based on the current
        // page.
        pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new MailListAdapter(controller);
        pullListView.setAdapter(adapter);
        pullListView.updateVisibility();
    }

    private void setupBottomBar() {
        pagingBar = new PageJumpBar(activity);
        ViewGroup buttonLayout = (ViewGroup)LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_bottom_layout, null);

        this.sendButton = (Button) buttonLayout.findViewById(R.id.mail_send_button);
        this.editButton = (Button) buttonLayout.findViewById(R.id.mail_edit_button);
        this.selectAllButton = (Button) buttonLayout.findViewById(R.id.mail_select_all_button);
        this.deleteButton = (Button) buttonLayout.findViewById(R.id.mail_delete_button);
        this.finishButton = (Button) buttonLayout.findViewById(R.id.mail_finish_button);
        this.editButton.setOnClickListener(buttonListener);
        this.selectAllButton.setOnClickListener(buttonListener);
        this.deleteButton.setOnClickListener(buttonListener);
        this.finishButton.setOnClickListener(buttonListener);
        this.pagingBar.setListener(new PageJumpBar.OnPageJumpListener() {
            @Override
            public void onPageJump(int page) {
                // A page jump is ignored while another 9001 request is still pending.
                if(!controller.requesting) {
                    controller.requesting = true;
                    GameActivity.instance.showLoading();
                    // The group is chosen by MailWindow's static mailType, which onShow sets to 0
                    // for this tab.
                    byte t = MailWindow.mailType;
                    controller.mailListData.setGroupState(t, page);
                    CommandManager.getInstance().sendCommands(MailInboxWindow.this, new int[] {9001});
                }
            }
        });
        editButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        pagingBar.setContent(buttonLayout);
        refreshButtons();
    }

    /**
     * Pulling up asks for the page before the current one, and pulling down asks for the page
     * after it. For example, with bonus 3, up requests page 2 and down requests page 4. It sets
     * requesting so that page jumps wait until the 9001 response arrives.
     */
    private void requestPage(boolean up) {
            controller.requesting = true;
            GameActivity.instance.showLoading();
            byte t = MailWindow.mailType;
            int p = up ? controller.mailListData.groups.get(t).bonus - 1 : controller.mailListData.groups.get(t).bonus + 1;
            controller.mailListData.setGroupState(t, p);
            CommandManager.getInstance().sendCommands(this, new int[] {9001});
    }

    private void initViews() {
        setupListView();
        setupBottomBar();
    }

    @Override
    public void onRefresh() {

    }

    // Loads the previous page.
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {

            requestPage(true);
    }

    // Loads the next page.
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            requestPage(false);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        Logger.debug("InboxGameWindow", "InboxGameWindow: onActive");
        // Points the shared mailType at the inbox before the list and buttons are redrawn, so
        // later page requests target group 0.
        MailWindow.mailType = 0;
        resetList();
        refreshButtons();
    }

    @Override
    public void setEditMode(boolean l) {
        ((MailListAdapter)adapter).setEditMode(l);
    }

    @Override
    public void onExit() {

    }

    @Override
    public ArrayList<Long> getSelectedIds() {
        return ((MailListAdapter) adapter).getSelectedIds();
    }

    @Override
    public byte getMailType() {
        // Always 0, the inbox type; MailDeleteDialog uses it in the delete command and to pick the
        // tab to reopen.
        return 0;
    }


    public void onEditClick() {
        if(adapter instanceof MailListAdapter) {
            ((MailListAdapter)adapter).setEditMode(true);
        }
        refreshButtons();
    }

    public void onSelectAllClick() {
        ((MailListAdapter)adapter).selectAll(true);
    }

    /**
     * clearSelection empties the selection and also ends edit mode, so the buttons switch back to
     * showing only edit.
     */
    public void onFinishClick() {
        ((MailListAdapter)adapter).clearSelection();
        refreshButtons();
    }

    public void onDeleteClick() {
        // An empty selection shows a toast instead of the dialog, so no delete request with zero
        // ids is sent from here.
        if(getSelectedIds().size() == 0) {
            String message = activity.getString(R.string.mail_delete_dialog_warn_no_data);
            MainUi.getInstance().animToast.showToast(message);
        } else {
            AlertManager.show(activity, new MailDeleteDialog(activity, this));
        }
    }

    /**
     * One listener serves four buttons and tells them apart by view identity; it is not attached
     * to sendButton.
     */
    public View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            ButtonSoundPlayer.playButtonSound((byte)0);
            if(paramView == editButton) {
                onEditClick();
            } else if(paramView == selectAllButton) {
                onSelectAllClick();
            } else if(paramView == deleteButton) {
                onDeleteClick();
            } else if(paramView == finishButton) {
                onFinishClick();
            }
        }
    };

    @Override
    protected View createContentView() {
        return  pullListView.getRootView();
    }

    @Override
    protected View createBottomView() {
        return pagingBar.getRoot();
    }

    /**
     * Scrolls to the top, reloads the rows, stops any running pull animation and updates the
     * empty-list display.
     */
    public void resetList() {
        Logger.debug("InboxGameWindow", "InboxGameWindow: resetUI");
        pullListView.setSelection(0);
        pullListView.refresh();
        pullListView.onRefreshDone();
        pullListView.updateVisibility();
    }

    public void refreshButtons() {
        if(adapter instanceof MailListAdapter) {
            // In edit mode, select all, delete and finish replace the edit button.
            if(!((MailListAdapter)adapter).isEditMode()) {
                this.editButton.setVisibility(View.VISIBLE);
                this.selectAllButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.finishButton.setVisibility(View.GONE);
            } else {
                this.editButton.setVisibility(View.GONE);
                this.selectAllButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.finishButton.setVisibility(View.VISIBLE);
            }
        }
        // Always reads group 0, whatever mailType holds.
        TroopGroup group = controller.mailListData.groups.get((byte)0);

        // A single page means no pull. On the first of several pages only a pull from the end,
        // which fetches the next page, is allowed. On the last page only a pull from the start is
        // allowed. For example, mode 5 with bonus 3 gives BOTH, and bonus 5 gives PULL_FROM_START.
        if(group.mode == 1) {
            pullListView.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else if(group.bonus == 1 && group.mode > group.bonus) {
            pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if(group.mode == group.bonus && group.mode > 1) {
            pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullListView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        }
        pagingBar.setCurrentPage(group.bonus);
        pagingBar.setTotalPages(group.mode);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
            case 9001:
                // The response is stored even when it failed. Stopping the pull animation, hiding
                // the loading indicator and clearing requesting run in both cases, so paging never
                // stays locked.
                controller.mailListData = (TroopListProtocol) command;
                if(command.stateCode == 1) {
                    controller.onRefresh();
                    pagingBar.resetInput();
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                pullListView.onRefreshDone();
                GameActivity.instance.hideLoading();
                controller.requesting = false;
                break;
        }
    }
}
