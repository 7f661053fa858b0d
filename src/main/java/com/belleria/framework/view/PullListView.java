/*
 * Shows a list with an empty-state view, where the list is the refreshable view inside a
 * pull-to-refresh wrapper from the handmark library. The pull gesture starts disabled until
 * setRefreshMode enables it, setOnRefreshListener receives pulls, and onRefreshDone ends a
 * refresh. The empty view replaces the list only while non-empty empty text is set and the list's
 * adapter is missing or counts two rows or fewer. Construction reads GameActivity.instance.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class PullListView {
    private View rootView;
    private TextView emptyText;
    private View emptyView;
    private ListView listView;
    private PullToRefreshListView pullListView;
    /**
     * Set by a non-empty text or a positive resource id; it gates the empty view in
     * updateVisibility.
     */
    private boolean textShown = false;
    
    public PullListView() {
        Context context = GameActivity.instance;
        rootView = View.inflate(context, R.layout.game_pull_list_layout, null);
        emptyView = rootView.findViewById(R.id.empty_info_view);
        emptyText = (TextView)rootView.findViewById(R.id.empty_info_text);
        pullListView = (PullToRefreshListView)rootView.findViewById(R.id.game_list_view);
        // Starts with the user's pull gesture off, so only code can start a refresh until another
        // mode is set.
        pullListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        
        // Styling and visibility act on this inner ListView, not on the wrapper.
        listView = pullListView.getRefreshableView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.none));
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(4);
        listView.setScrollbarFadingEnabled(false);
        updateVisibility();
    }

    public View getRootView() {
        return rootView;
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }
    
    public void setAdapter(ListAdapter adapter) {
        // Visibility is not re-evaluated here, so call refresh or updateVisibility after binding.
        pullListView.setAdapter(adapter);
    }
    
    public void setRefreshMode(PullToRefreshBase.Mode mode) {
        // Any refresh in progress is completed before the mode changes.
        onRefreshDone();
        pullListView.setMode(mode);
    }
    
    /**
     * Sets the listener called when the list is pulled to refresh.
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> refreshListener) {
        pullListView.setOnRefreshListener(refreshListener);
    }
    
    /**
     * Setting text for the first time hides a list of two or fewer rows at once. Clearing the text
     * only resets the flag until updateVisibility runs.
     */
    public void setEmptyText(String text) {
        if (TextUtils.isEmpty(text)) {
            textShown = false;
        } else {
            emptyText.setText(text);
            if(!textShown) {
                ListAdapter adapter = listView.getAdapter();
                // Example: a count of 2 shows the empty view and 3 keeps the list. The count comes
                // from the inner ListView's adapter, which may be a HeaderViewListAdapter whose
                // count includes header and footer views.
                if(adapter == null || adapter.getCount() <= 2){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            textShown = true;
        }
    }
    
    /**
     * Counts through the ListView, so any header and footer views are included.
     */
    public int getCount(){
        return listView.getCount();
    }
    
    public void setSelection(int position){
        listView.setSelection(position);
    }
    
    public void refresh() {
        ListAdapter adapter = listView.getAdapter();
        // A HeaderViewListAdapter is unwrapped so that the adapter passed in gets notified, and
        // that wrapped adapter must be a BaseAdapter. Other adapters are not notified, but
        // visibility is still recomputed.
        if(adapter instanceof BaseAdapter){
            ((BaseAdapter)adapter).notifyDataSetChanged();
        } else if(adapter instanceof HeaderViewListAdapter){
            ((BaseAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter()).notifyDataSetChanged();
        }
        updateVisibility();
    }
    
    /**
     * Zero or negative ids count as no text.
     */
    public void setEmptyTextRes(int res) {
        if (res <= 0) {
            textShown = false;
        } else {
            emptyText.setText(res);
            if(!textShown) {
              ListAdapter adapter = listView.getAdapter();
              if(adapter == null || adapter.getCount() <= 2){
                  emptyView.setVisibility(View.VISIBLE);
                  listView.setVisibility(View.GONE);
              }
            }
            textShown = true;
        }
    }
    
    public boolean isListShown() {
        // isShown also requires every ancestor to be visible, so this can be false while
        // isListHidden is false too.
        return listView.isShown();
    }

    public void updateVisibility() {
        if (textShown) {
            ListAdapter adapter = listView.getAdapter();
            if(adapter == null || adapter.getCount() <= 2){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                return;
            }
        }
        
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    
    public boolean isListHidden() {
        return listView.getVisibility()== View.GONE;
    }
    
    public void onRefreshDone() {
        pullListView.onRefreshComplete();
    }
}
