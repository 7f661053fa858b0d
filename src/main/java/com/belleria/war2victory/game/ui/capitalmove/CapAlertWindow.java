/*
 * Tab panel that shows the alert list. createContentView builds a CapAlertData, wraps it in an
 * ArmyListAdapter and binds that to a GameListView whose empty text joins two string resources.
 * onHide detaches both objects from their event sources, so the countdown and redraws stop while
 * the panel is hidden.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.view.View;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Window - 迁城 - 列表
 */
public class CapAlertWindow extends GameWindow {
    private ArmyListAdapter adapter;// 部队适配器
    private GameListView listView;
    private CapAlertData alertData;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    /**
     * Constructor
     */
    public CapAlertWindow() {
        super(GameActivity.instance, null);
        setTitle(R.string.V24S09797);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {

    }

    /**
     * 隐藏事件
     */
    @Override
    public void onHide() {
        // Both fields stay null until createContentView runs, so hiding a panel that was never
        // built does nothing.
        if (alertData != null) {
            alertData.unregister();
        }
        if (adapter != null) {
            adapter.unregister();
        }
    }

    @Override
    protected View createContentView() {
        // The data object loads in its constructor and may start its countdown here, before the
        // list is shown.
        alertData = new CapAlertData();
        adapter = new ArmyListAdapter(GameActivity.instance, alertData, getTabInfo());
        listView = ListViewFactory.createListView();
        String empty = new StringBuilder(String.valueOf(GameActivity.instance.getText(R.string.S10237).toString())).
                append(GameActivity.instance.getText(R.string.V24S09797).toString()).toString();
        listView.setEmptyText(empty);
        listView.bindAdapter(adapter);
        listView.updateVisibility();
        return listView.getRootView();
    }

    @Override
    protected View createBottomView() {
        return null;
    }
}
