/*
 * Wraps an inflated layout that holds a ListView and an empty-state view with a text label, and
 * decides which of the two is visible. The list is restyled to draw no background, selector
 * highlight or divider color, which leaves only the divider spacing. The textShown flag links the
 * setters to updateVisibility: the empty view replaces the list only while non-empty empty text is
 * set and the bound adapter is missing or has no rows. bindAdapter and refresh re-run that rule,
 * and construction reads GameActivity.instance, so that must already be set.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class GameListView {
    private View rootView;
    private TextView emptyText;
    private View emptyView;
    private ListView listView;
    /**
     * True once a non-empty empty text or a positive resource id has been set; without it the list
     * stays visible even when it has no rows.
     */
    private boolean textShown = false;
    
    public GameListView() {
        Context context = GameActivity.instance;
        rootView = View.inflate(context, R.layout.game_list_layout_large, null);
        emptyView = rootView.findViewById(R.id.empty_info_view);
        emptyText = (TextView)rootView.findViewById(R.id.empty_info_text);
        listView = (ListView)rootView.findViewById(R.id.game_list_view);
        listView.setBackgroundColor(context.getResources().getColor(R.color.none));
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(true);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(4);
        listView.setScrollbarFadingEnabled(false);
        // No adapter is bound yet and textShown is false, so this leaves the list visible and the
        // empty view gone.
        updateVisibility();
    }
    
    /**
     * Same as the constructor, except that the default row spacing of 4 is replaced by 0, so rows
     * touch.
     */
    public static GameListView create() {
        GameListView result = new GameListView();
        result.setDividerHeight(0);
        return result;
    }
    
    public View getRootView() {
        return rootView;
    }
    
    public ListView bindAdapter( BaseAdapter adapter ){
        listView.setAdapter(adapter);
        updateVisibility();
        return listView;
    }
    
    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }
    
    /**
     * Clearing the text only resets the flag, and the views keep their state until
     * updateVisibility runs. Setting text for the first time can reveal a list that already has
     * rows but never hides it, so an empty list shows the empty view only after the next
     * updateVisibility.
     */
    public void setEmptyText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textShown = false;
        } else {
            emptyText.setText(text);
            if(!textShown) {
                ListAdapter adapter = listView.getAdapter();
                if(adapter != null && adapter.getCount() > 0){
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            textShown = true;
        }
    }
    
    public void setEmptyText(String text) {
        if (TextUtils.isEmpty(text)) {
            textShown = false;
        } else {
            emptyText.setText(text);
            if(!textShown) {
                ListAdapter adapter = listView.getAdapter();
                if(adapter != null && adapter.getCount() > 0){
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            textShown = true;
        }
    }

    public ListView getListView() {
        return listView;
    }
    
    /**
     * Ids of zero or below are treated as no text, the same as an empty string in the other
     * setters.
     */
    public void setEmptyTextRes(int res) {
        if (res <= 0) {
            textShown = false;
        } else {
            emptyText.setText(res);
            if(!textShown) {
              ListAdapter adapter = listView.getAdapter();
              if(adapter != null && adapter.getCount() > 0){
                  emptyView.setVisibility(View.GONE);
                  listView.setVisibility(View.VISIBLE);
              }
            }
            textShown = true;
        }
    }
    
    /**
     * Requires a bound adapter that is a BaseAdapter, since the cast has no fallback for other
     * adapter types.
     */
    public void refresh() {
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        updateVisibility();
    }

    /**
     * Example: with textShown true and an adapter of 0 rows, the empty view is shown and the list
     * is gone; with 3 rows, or with textShown false at any count, the list is shown.
     */
    public void updateVisibility() {
        if (textShown) {
            ListAdapter adapter = listView.getAdapter();
            if(adapter == null || adapter.getCount() <= 0){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                return;
            }
        }
        
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reflects only the visibility that updateVisibility or the setters last applied.
     */
    public boolean isListHidden() {
        return listView.getVisibility()== View.GONE;
    }
}
