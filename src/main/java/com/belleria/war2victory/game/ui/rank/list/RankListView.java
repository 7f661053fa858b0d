/*
 * Wraps a PullListView around a RankListAdapter for the rank pages. createView builds the list,
 * and setMode, setOnRefreshListener and scrollTo use that list, so they need createView to have
 * run. setItems may run before it, because it checks for the list.
 */
package com.belleria.war2victory.game.ui.rank.list;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankItem;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

public class RankListView {

    private PullListView pullList;

    private RankListAdapter adapter;

    private Context context;

    public RankListView(Context context, GameWindow parentWindow) {
        this.context = context;
        adapter = new RankListAdapter(this.context, parentWindow);
    }

    public View createView() {
        // Items set before the list exists are shown once the adapter is attached here.
        adapter.notifyDataSetChanged();
        pullList = new PullListView();
        pullList.setAdapter(adapter);

        pullList.setDividerHeight(0);

        return pullList.getRootView();
    }

    public void setItems(ArrayList<ArmyGroupRankItem> items) {
        if (pullList != null) {
            // Each new list of items also ends any pending pull refresh.
            pullList.onRefreshDone();
        }
        adapter.setItems(items);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        pullList.setRefreshMode(mode);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        pullList.setOnRefreshListener(listener);
    }

    public void setHighlightId(int highlightId) {
        adapter.setHighlightId(highlightId);
    }

    public void scrollToTop() {
        scrollTo(0);
    }

    public void scrollTo(int pos) {
        // The list is refreshed first, so the row count checked below includes any new items.
        pullList.refresh();

        // Out-of-range positions are ignored. For example, with 20 rows, pos 25 leaves the
        // selection where it is.
        if (pos < pullList.getCount())
            pullList.setSelection(pos);
    }

}
