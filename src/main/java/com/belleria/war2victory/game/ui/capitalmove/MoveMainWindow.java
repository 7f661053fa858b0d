/*
 * Window that lists move entries from a CapMoveData and offers three buttons, each sending a
 * callback-mode MoveCommand for one unit type with page size 10 and page 1. A successful reply
 * arrives in onSuccess, which opens an OfficerListWindow; errors arrive through onError or
 * showMessage and are shown as a toast. Pulling the list or jumping pages sends a CapSettingSender
 * command with this window passed as its listener. createContentView must run before
 * createBottomView, because the bottom view wires listeners onto pullList.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class MoveMainWindow extends GameWindow implements MoveCallback, MessageRefreshListener {

    private PullListView pullList;

    private CapMoveListAdapter listAdapter;
    /**
     * Backs both the adapter and the pager. Its getMaxMoves is used as the current page and
     * getUsedMoves as the page count.
     */
    private CapMoveData pageData;

    private PageJumpBar pager;

    public MoveMainWindow() {
        super(GameActivity.instance, null);

        setTitle(R.string.V24S09796);

        pageData = new CapMoveData();
    }

    /**
     * Sets the pager and picks which pull directions are allowed. With maxMoves 1 and usedMoves 1,
     * pulling is disabled; with 1 and 3, only pull-from-end; with 2 and 3, both; with 3 and 3,
     * only pull-from-start.
     */
    private void updatePageState() {
        pager.setCurrentPage(pageData.getMaxMoves());
        pager.setTotalPages(pageData.getUsedMoves());

        if (pageData.getMaxMoves() <= 1) {
            if (pageData.getMaxMoves() >= pageData.getUsedMoves()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (pageData.getMaxMoves() < pageData.getUsedMoves()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Reloads the adapter before notifyDataSetChanged so the list redraws with the new rows, then
     * lets the PullListView finish its refresh and update its visibility.
     */
    private void reloadList() {
        listAdapter.reload();
        listAdapter.notifyDataSetChanged();
        pullList.onRefreshDone();
        pullList.updateVisibility();
        pullList.refresh();
    }

    /**
     * Both showMessage and onError hide the loading indicator before the toast, because each ends
     * a request that showed it.
     */
    @Override
    public void showMessage(String text) {
        GameActivity.instance.hideLoading();
        MainUi.getInstance().animToast.showToast(text);
    }

    @Override
    public void onError(String error) {
        GameActivity.instance.hideLoading();
        MainUi.getInstance().animToast.showToast(error);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Success path for a pull or page jump: rebuild the rows, then the pager and pull modes, then
     * hide the loading indicator those handlers showed.
     */
    @Override
    public void refresh() {
        reloadList();
        updatePageState();
        GameActivity.instance.hideLoading();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        reloadList();
    }

    @Override
    public void onExit() {

    }

    /**
     * Success reply of any of the three buttons; opens an OfficerListWindow under the same tab
     * info.
     */
    @Override
    public void onSuccess() {
        GameActivity.instance.hideLoading();
        OfficerListWindow listWindow = new OfficerListWindow(getTabInfo());
        GameActivity.instance.windowManager.showWindow(listWindow);
    }

    @Override
    protected View createContentView() {
        pullList = new PullListView();

        listAdapter = new CapMoveListAdapter(GameActivity.instance, pageData, getTabInfo());

        // The empty text is S10237 followed by the window title V24S09796.
        CharSequence title = GameActivity.instance.getText(R.string.S10237);
        title = title + GameActivity.instance.getText(R.string.V24S09796).toString();

        pullList.setDividerHeight(0);
        pullList.setEmptyText(title.toString());
        pullList.setAdapter(listAdapter);
        pullList.updateVisibility();
        return pullList.getRootView();
    }

    @Override
    public void onHide() {

    }

    @Override
    protected View createBottomView() {
        pager = new PageJumpBar(activity);

        View view = View.inflate(GameActivity.instance, R.layout.cap_move_bottom, null);

        // pullList comes from createContentView. Calling this method first would throw a
        // NullPointerException here.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, MoveMainWindow.this);
                // Pull-down asks for the previous page, never below 1: from 3 it asks for 2, and
                // from 1 it asks for 1 again.
                int target = pageData.getMaxMoves() - 1;
                target = target > 1 ? target : 1;
                sender.sendCommand((byte) 0, (byte) 10, target);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, MoveMainWindow.this);
                // Pull-up asks for the next page, capped at getUsedMoves: with 3 and 5 it asks for
                // 4, and with 5 and 5 it asks for 5.
                int target = pageData.getMaxMoves() + 1;
                target = target >= pageData.getUsedMoves() ? pageData.getUsedMoves() : target;
                sender.sendCommand((byte) 0, (byte) 10, target);
            }
        });

        pager.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int team) {
                // The jumped-to number is sent as is, without clamping.
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, MoveMainWindow.this);
                sender.sendCommand((byte) 0, (byte) 10, team);
            }
        });

        // 迁移执政官
        Button btnOfficer = (Button) view.findViewById(R.id.btn_officer);
        btnOfficer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                // The one-argument constructor puts MoveCommand in callback mode, so the reply
                // reaches onSuccess or onError. The unitType is 1 here, 2 for the army button and
                // 0 for resources.
                MoveCommand moveCommand = new MoveCommand(MoveMainWindow.this);
                moveCommand.move((byte) 1, (byte) 10, 1);
            }
        });

        // 迁移军队
        Button btnArmy = (Button) view.findViewById(R.id.btn_army);
        btnArmy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                MoveCommand moveCommand = new MoveCommand(MoveMainWindow.this);
                moveCommand.move((byte) 2, (byte) 10, 1);
            }
        });

        // 迁移资源
        Button btnRes = (Button) view.findViewById(R.id.btn_res);
        btnRes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                MoveCommand moveCommand = new MoveCommand(MoveMainWindow.this);
                moveCommand.move((byte) 0, (byte) 10, 1);
            }
        });

        // Runs only after both pager and pullList exist, because updatePageState touches both.
        updatePageState();

        // The button layout is placed inside the pager, and the pager root becomes the bottom
        // view.
        pager.setContent(view);
        return pager.getRoot();
    }
}
