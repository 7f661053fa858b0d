/*
 * Shows the gift items of one reward row as grid cells with an icon, a count and a hidden name.
 * setData swaps in a DiamondActivityItem and notifies the grid, and getView binds each cell's
 * holder to the item at that position. Clicking a cell opens a TreasureInfoPanel over the parent
 * window, with extra constructor arguments chosen by item type.
 */
package com.belleria.war2victory.game.ui.activities.diamond;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageTypes;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.net.packet.DiamondActivityItem;
import com.belleria.war2victory.net.packet.TreasureItem;
import com.belleria.war2victory.game.ui.treasure.TreasureInfoPanel;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class TreasureAdapter extends BaseAdapter {
    private GameActivity activity;
    private GameWindow activityWindow;
    private DiamondActivityItem treasureList;

    /**
     * The holder is also the cell's click listener and keeps every field the info panel needs.
     */
    class TreasureItemHolder implements View.OnClickListener {
        private byte flag;
        private String name;
        private String desc;
        private String extra;
        private String param;
        private int value;
        private byte subType;
        private int type;
        public ImageView iconView;
        public TextView countView;
        public TextView nameView;

        public void bind(int type, String name, String desc, String extra, int value, byte flag, byte subType, String param) {
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.extra = extra;
            this.value = value;
            this.flag = flag;
            this.subType = subType;
            this.param = param;
            this.nameView.setText(desc);
            // The name text is set but hidden, so only the icon and count are visible.
            this.nameView.setVisibility(View.GONE);
            // The count is "x" followed by formatThousands of the value.
            this.countView.setText("x" + UiDrawUtil.formatThousands((long) value));
            ImageType imtype = ImageTypes.typeOf(type);
            StringBuilder imageKey;
            // Army images are keyed by the session faction plus the name, so faction 2 and name
            // tank give 2/tank; only the local parameter changes, and the stored name keeps no
            // prefix.
            if (imtype == ImageType.army) {
                imageKey = new StringBuilder(String.valueOf(SessionState.faction)).append("/").append(name);
                name = imageKey.toString();
            }
            ImageLoader.showImage(name, imtype, this.iconView);
        }

        public TreasureItemHolder() {
        }

        @Override
        public void onClick(View v) {
            TreasureInfoPanel treasureInfoPanel;
            // Type 8 also passes param and flag, type 9 passes subType, and every other type uses
            // the shortest constructor.
            switch (this.type) {
                case 8:
                    treasureInfoPanel = new TreasureInfoPanel(TreasureAdapter.this.activityWindow, this.type, this.name, this.desc, this.extra, this.value, this.param, this.flag);
                    break;
                case 9:
                    treasureInfoPanel = new TreasureInfoPanel(TreasureAdapter.this.activityWindow, this.type, this.name, this.desc, this.extra, this.value, this.subType);
                    break;
                default:
                    treasureInfoPanel = new TreasureInfoPanel(TreasureAdapter.this.activityWindow, this.type, this.name, this.desc, this.extra, this.value);
                    break;
            }
            GameActivity.instance.windowManager.showWindow(treasureInfoPanel);
        }
    }

    public TreasureAdapter(GameWindow parentWindow) {
        this.activityWindow = parentWindow;
        this.activity = GameActivity.instance;
    }

    public void setData(DiamondActivityItem list) {
        this.treasureList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no data set, the grid is empty.
        if (this.treasureList != null) {
            return this.treasureList.count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreasureItemHolder holder;
        // New cells get a holder that serves as both tag and click listener; recycled cells reuse
        // theirs and are rebound below.
        if (convertView == null) {
            holder = new TreasureItemHolder();
            convertView = View.inflate(this.activity, R.layout.treasure_item_activity, null);
            convertView.setOnClickListener(holder);
            holder.nameView = (TextView) convertView.findViewById(R.id.treasure_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
            holder.countView = (TextView) convertView.findViewById(R.id.treasure_item_count);
            convertView.setTag(holder);
        } else {
            holder = (TreasureItemHolder) convertView.getTag();
        }
        TreasureItem item = this.treasureList.items.get(position);
        holder.bind(item.type, item.name, item.description, item.extra, item.value, item.flag, item.subType, item.param);
        return convertView;
    }
}
