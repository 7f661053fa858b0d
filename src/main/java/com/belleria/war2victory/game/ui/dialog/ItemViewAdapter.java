package com.belleria.war2victory.game.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * @description Adapter for ListView's item. Use different items for every
 *              cell.It's different from ArrayAdapter.
 * 
 */
public abstract class ItemViewAdapter extends BaseAdapter {
    /**
     * get cell view.
     * 
     * @param pos
     *            cell position
     * @param convertView
     * 
     */
    public abstract View getItemView(int pos, View convertView, ViewGroup parent);

    /**
     * Every cell is built by getItemView, so the subclass decides per position whether to inflate
     * a new view or reuse convertView.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getItemView(pos, convertView, parent);
    }
}
