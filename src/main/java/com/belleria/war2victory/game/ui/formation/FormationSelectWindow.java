/*
 * Hosts a FormationSelectAdapter in a pager so the player can pick an officer. The title depends
 * on the select mode. createContentView builds the adapter and pager and records the officer
 * data's version. On each onShow after that, the window re-reads command 11027, sorts its officer
 * list in place and refreshes the pager. It jumps back to the first page only when the version has
 * changed.
 */
package com.belleria.war2victory.game.ui.formation;

import android.content.Context;
import android.view.View;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.ui.formation.FormationSelectAdapter.OnOfficerSelectListener;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择军团将领窗口
 *
 */
public class FormationSelectWindow extends GameWindow {
    private FormationSelectAdapter adapter;
    private WSPullRefreshViewPager pager;
    /**
     * Holds the last seen gameData.version, not a formation position. It is set in
     * createContentView and compared in onShow.
     */
    private int formationIndex;
    private OfficerListData gameData;
    private OnOfficerSelectListener listener;
    private ArrayList<Officer> selectedOfficers;
    private ArrayList<Officer> candidateOfficers;

    private boolean isSelectMode = false;

    public FormationSelectWindow(final Context context, boolean isSelectMode, final OnOfficerSelectListener listener, ArrayList<Officer> selectedOfficers, ArrayList<Officer> candidateOfficers) {
        super(GameActivity.instance);
        this.gameData = (OfficerListData) CommandManager.getInstance().getCommand(11027);
        this.isSelectMode = isSelectMode;
        this.listener = listener;
        this.selectedOfficers = selectedOfficers;
        this.candidateOfficers = candidateOfficers;

        if (isSelectMode) {
            this.setTitle(R.string.S09626);
        } else {
            this.setTitle(R.string.G004017);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        // Re-read on every show so the current cached object for command 11027 is the one that
        // gets sorted and checked.
        this.gameData = (OfficerListData) CommandManager.getInstance().getCommand(11027);
        // The adapter is null until createContentView has run, so a show before that does nothing.
        if (this.adapter != null) {
            this.sortOfficers();

            this.pager.refresh();
            int tempVersion = this.gameData.version;
            // For example, if the stored version is 3 and the data now reports 4, the pager
            // returns to page 0 and takes the adapter's count. If the version is unchanged, it is
            // only refreshed.
            if (this.formationIndex != tempVersion) {
                this.formationIndex = tempVersion;
                this.pager.setCurrentPage(0);
                this.pager.setItemCount(this.adapter.getCount());
            }
        }
    }

    @Override
    public void onExit() {
    }

    /**
     * Sorts gameData.officers in place. That list comes from the shared command cache, so every
     * other reader of it sees the new order.
     */
    public void sortOfficers() {
        Comparator<Officer> comparator = new Comparator<Officer>() {

            @Override
            public int compare(Officer lhs, Officer rhs) {
                // 状态为 2 的将领排在后面
                if (lhs.state == 2 &&
                    rhs.state != 2) {
                    return 1;
                }
                if (rhs.state == 2 && lhs.state != 2) return -1;

                // 按星级、等级降序，星级和等级相同时按 id 升序
                if (rhs.star > lhs.star) return 1;
                if (rhs.star < lhs.star) return -1;
                if (rhs.level > lhs.level) return 1;
                if (rhs.level < lhs.level) return -1;
                if (rhs.id > lhs.id) return -1;
                if (rhs.id < lhs.id) return 1;

                return 0;
            }
        };

        Collections.sort(gameData.officers, comparator);
    }

    @Override
    public View createContentView() {
        adapter = new FormationSelectAdapter(this.activity, this.isSelectMode,
                this.listener, this.selectedOfficers, this.candidateOfficers);
        // Recording the version at creation means the first onShow resets the page only if the
        // data changed in between.
        formationIndex = gameData.version;
        pager = new WSPullRefreshViewPager(GameActivity.instance, adapter);

        pager.setEmptyText(R.string.nv01s035);
        pager.setItemCount(adapter.getCount());
        pager.setPullEnabled(false);
        return pager.getView();
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        return null;
    }
}
