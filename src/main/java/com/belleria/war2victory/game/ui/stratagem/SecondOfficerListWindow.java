/*
 * Shows the other officer tab of the stratagem screen, built from the cached result of command
 * 11027. The constructor reads that result, so the command must already have finished.
 * createContentView keeps officers whose slot is not 1 and whose state is 0, 2 or 11. It sorts
 * them through OfficerAdapter and shows them in a pager with pulling turned off.
 */
package com.belleria.war2victory.game.ui.stratagem;

import android.view.View;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;
import java.util.List;

public class SecondOfficerListWindow extends GameWindow {

    private OfficerListData officerData;

    public SecondOfficerListWindow(GameWindow parent) {
        super(GameActivity.instance, parent);
        setTitle(R.string.nv01s159);
        loadOfficer();
    }

    @Override
    public void onRefresh() {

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

    public void loadOfficer() {
        // Reads the cached result rather than requesting it, so it reflects the last finished
        // 11027 command.
        officerData = (OfficerListData) CommandManager.getInstance().getCommand(11027);
    }

    @Override
    protected View createContentView() {

        List<Officer> list = new ArrayList<Officer>();
        // Iterates to officerData.count, which must not exceed officers.size().
        for (int i = 0; i < officerData.count; i++) {
            Officer officer = officerData.officers.get(i);

            // Example: slot 0 with state 11 is kept here but would be dropped by
            // FirstOfficerListWindow; slot 1 is always dropped.
            if (officer.slot != 1
                    && (officer.state == 0 || officer.state == 2 || officer.state == 11)) {
                list.add(officer);
            }
        }

        // The adapter's click handler casts window.getParent() to StratagemWindow, so that parent
        // is required.
        OfficerAdapter adapter = new OfficerAdapter(activity, list, getTabInfo());
        WSPullRefreshViewPager pullViewPager = new WSPullRefreshViewPager(
                GameActivity.instance, 2, adapter);
        // The sort inside the adapter reorders the list but keeps its size.
        pullViewPager.setItemCount(list.size());
        pullViewPager.setPullEnabled(false);

        return pullViewPager.getView();
    }

    @Override
    public void onHide() {

    }

    @Override
    protected View createBottomView() {
        return null;
    }
}
