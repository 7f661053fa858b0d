/*
 * Window listing one page of units from a MoveListModel, paged by sending window-mode MoveCommands
 * with this window as the listener. A successful reply calls refresh, which reloads the adapter,
 * recomputes the pager and pull modes, and hides the loading indicator; a failed reply calls
 * showMessage. Every request reuses the unit type that the 20010 command object reports through
 * getSide, so paging stays on the same list.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.UnitListProtocol;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;

public class OfficerListWindow extends GameWindow implements MessageRefreshListener {

    private PullListView pullList;

    private CapMoveListAdapter adapter;
    /**
     * Its getMaxMoves serves as the current page and getUsedMoves as the page count.
     */
    private MoveListModel listData;

    private PageJumpBar pager;

    public OfficerListWindow(GameWindow tabInfo) {
        super(GameActivity.instance, tabInfo);

        setTitle(R.string.V24S09796);

        listData = new MoveListModel();
        // Built in the constructor, before any view exists, so createContentView can attach it
        // directly.
        adapter = new CapMoveListAdapter(activity, listData, this);
    }

    /**
     * With maxMoves 2 and usedMoves 4, both pull directions are enabled; with 4 and 4, only
     * pull-from-start; with 1 and 1, pulling is disabled.
     */
    private void updatePageState() {
        pager.setCurrentPage(listData.getMaxMoves());
        pager.setTotalPages(listData.getUsedMoves());

        if (listData.getMaxMoves() <= 1) {
            if (listData.getMaxMoves() >= listData.getUsedMoves()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (listData.getMaxMoves() < listData.getUsedMoves()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public void showMessage(String text) {
        GameActivity.instance.hideLoading();
        MainUi.getInstance().animToast.showToast(text);
    }

    /**
     * Reloads the adapter first so notifyDataSetChanged redraws the new rows. It leaves the pager
     * alone; refresh updates the pager afterwards.
     */
    @Override
    public void onRefresh() {
        adapter.reload();
        adapter.notifyDataSetChanged();
        pullList.onRefreshDone();
        pullList.updateVisibility();
        pullList.refresh();
    }

    @Override
    public void refresh() {
        onRefresh();

        updatePageState();

        GameActivity.instance.hideLoading();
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
        pullList = new PullListView();

        CharSequence title = activity.getText(R.string.S10237);
        title = title + activity.getText(R.string.V24S09796).toString();

        pullList.setDividerHeight(0);
        pullList.setEmptyText(title.toString());
        pullList.setAdapter(adapter);
        pullList.updateVisibility();
        return pullList.getRootView();
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        pager = new PageJumpBar(activity);

        // Taken once when the bottom view is built. The handlers below call getSide on it at the
        // moment of each pull or jump, not here.
        final UnitListProtocol protocol = (UnitListProtocol) CommandManager.getInstance().createCommand(20010);

        // pullList must already exist, so createContentView has to run before this method.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                // The two-argument constructor selects window mode, so the reply comes back
                // through refresh or showMessage.
                MoveCommand moveCommand = new MoveCommand(OfficerListWindow.this, null);
                // Previous page, at least 1: from 1 it asks for 1 again.
                int target = listData.getMaxMoves() - 1;
                target = target > 1 ? target : 1;
                moveCommand.move(protocol.getSide(), (byte) 10, target);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                MoveCommand moveCommand = new MoveCommand(OfficerListWindow.this, null);
                // Next page, capped at getUsedMoves: with 4 and 4 it asks for 4 again.
                int target = listData.getMaxMoves() + 1;
                target = target >= listData.getUsedMoves() ? listData.getUsedMoves() : target;
                moveCommand.move(protocol.getSide(), (byte) 10, target);
            }
        });

        pager.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int team) {
                GameActivity.instance.showLoading();
                MoveCommand moveCommand = new MoveCommand(OfficerListWindow.this, null);
                moveCommand.move(protocol.getSide(), (byte) 10, team);
            }
        });

        // Needs both pager and pullList, so it runs only after both are created.
        updatePageState();

        return pager.getRoot();
    }
}
