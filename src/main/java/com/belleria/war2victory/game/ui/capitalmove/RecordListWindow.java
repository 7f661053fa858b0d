/*
 * Window listing intel records from a RecordModel through a RecordAdapter, with pull-to-refresh
 * and a page jump bar. Each pull or jump shows the loading indicator and sends a CapSettingSender
 * command with 2 as its first argument and a page number, passing this window as the listener.
 * refresh then reloads the list and pager and hides the indicator, while showMessage hides it and
 * shows a toast. The adapter is created in createContentView, so that method must run before
 * createBottomView, onShow or refresh.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;

public class RecordListWindow extends GameWindow implements MessageRefreshListener {

    private RecordAdapter listAdapter;
    private PullListView pullList;

    private PageJumpBar pager;

    private RecordModel data;

    public RecordListWindow() {
        super(GameActivity.instance, null);

        this.setTitle(R.string.S10113);

        data = new RecordModel();
    }

    /**
     * With currentPage 1 and totalPages 1, pulling is disabled; with 1 and 3, only pull-from-end;
     * with 2 and 3, both; with 3 and 3, only pull-from-start.
     */
    private void updatePageState() {
        pager.setCurrentPage(data.getCurrentPage());
        pager.setTotalPages(data.getTotalPages());

        if (data.getCurrentPage() <= 1) {
            if (data.getCurrentPage() >= data.getTotalPages()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (data.getCurrentPage() < data.getTotalPages()) {
                pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Also recomputes the pager, so onShow and refresh both leave the page numbers in step with
     * the reloaded model.
     */
    private void reloadList() {
        listAdapter.reload();
        listAdapter.notifyDataSetChanged();
        pullList.onRefreshDone();
        pullList.updateVisibility();
        pullList.refresh();

        updatePageState();
    }

    @Override
    public void showMessage(String text) {
        GameActivity.instance.hideLoading();
        MainUi.getInstance().animToast.showToast(text);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void refresh() {
        reloadList();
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

    @Override
    protected View createContentView() {
        // Building the adapter loads the model again, on top of the load done in the RecordModel
        // constructor.
        listAdapter = new RecordAdapter(GameActivity.instance, data, getTabInfo());

        pullList = new PullListView();

        CharSequence title = GameActivity.instance.getText(R.string.S10237);
        title = title + GameActivity.instance.getText(R.string.V24S09798).toString();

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

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, RecordListWindow.this);
                // Previous page, never below 1: from 4 it asks for 3, and from 1 it asks for 1
                // again.
                int target = data.getCurrentPage() - 1;
                target = target > 1 ? target : 1;
                sender.sendCommand((byte) 2, (byte) 10, target);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, RecordListWindow.this);
                // Next page, capped at totalPages: at page 3 of 3 it asks for 3 again.
                int target = data.getCurrentPage() + 1;
                target = target >= data.getTotalPages() ? data.getTotalPages() : target;
                sender.sendCommand((byte) 2, (byte) 10, target);
            }
        });

        pager.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int page) {
                GameActivity.instance.showLoading();
                CapSettingSender sender = new CapSettingSender(GameActivity.instance, RecordListWindow.this);
                // The chosen page is sent unclamped.
                sender.sendCommand((byte) 2, (byte) 10, page);
            }
        });

        // When the list is hidden at build time, the pager controls are hidden too. This is
        // checked only once, here.
        if (pullList.isListHidden()) {
            pager.hideControls();
        }

        return pager.getRoot();
    }
}
