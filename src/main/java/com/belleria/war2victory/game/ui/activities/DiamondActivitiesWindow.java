/*
 * Shows one of two diamond activity lists, picked by the type byte, as rows of reward groups. Each
 * row has a progress bar, a grid of reward icons and a claim button. The row adapter's constructor
 * copies the chosen group list from the stored command 22023 into the shared rewardCount and
 * rewards fields. Pressing a row's button sends command 22024 with that group's id. When the reply
 * arrives, onCmmandFinished shows the rewards, marks the group claimed, tells the listener whether
 * any group still has state 0, re-sorts the list and redraws it.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityGroup;
import com.belleria.war2victory.net.packet.DiamondActivitiesData;
import com.belleria.war2victory.net.packet.DiamondRewardRequest;
import com.belleria.war2victory.net.packet.RewardItem;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 钻石类活动界面
 */
public class DiamondActivitiesWindow extends ScrollWindow implements CommandListener {
    /**
     * Row count and group list, both assigned by ActivityListAdapter's constructor. rewards is the
     * same list object held by activityData, so the state changes and sorting done here also
     * change that stored data.
     */
    private int rewardCount;
    private ArrayList<ActivityGroup> rewards;
    /**
     * Told after each claim, per list type, whether any group is still unclaimed.
     */
    private OldPlayerReturnWindow listener;
    private DiamondActivitiesData activityData;
    private ActivityListAdapter adapter;
    
    public DiamondActivitiesWindow(GameActivity activity, GameWindow owner, byte type, OldPlayerReturnWindow listener) {
        super(activity, owner);
        this.listener = listener;
        
        // Type 0 picks the first title and the first group list. Any other value picks the second
        // title, but the adapter only loads data for types 0 and 1.
        this.setTitle(type == 0 ? R.string.nv01s757 : R.string.nv01s758);
        
        // The stored command is read without being sent, so it must already hold its group lists.
        // The adapter built next reads them in its constructor.
        activityData = (DiamondActivitiesData)CommandManager.getInstance().getCommand(22023);
        
        adapter = new ActivityListAdapter(type);
    }
    
    @Override
    public void onEnter()
    {
    }
    
    @Override
    public void onExit()
    {
    }
    
    @Override
    public void onRefresh() {
    }

    @Override
    public void onShow() {
    }
    
    @Override
    public View createScrollContent() {
        // Rows come from the adapter built in the constructor, so the list is filled as soon as it
        // is attached.
        ViewGroup contentView = (ViewGroup)View.inflate(activity, R.layout.noscroll_listview_layout, null);
        ListView itemList = (ListView)contentView.findViewById(R.id.item_list);
        itemList.setAdapter(adapter);
        
        return contentView;
    }

    @Override
    public void onHide() {
    }
    
    @Override
    protected View createBottomView() {
        return null;
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
    	// Set to true if any group still has state 0 after the claimed one is marked, and passed
    	// on to the listener.
    	boolean recordFlag = false;
        switch (cmd.protocolId) {
        case 22024:
            DiamondRewardRequest rewardReq = (DiamondRewardRequest)cmd;
            
            ArrayList<DecomposeItem> itemList = new ArrayList<DecomposeItem>();
            
            ActivityGroup findGroup = null;
            // Finds the claimed group by id among the shown rows. If no id matches, no popup is
            // shown and nothing changes.
            for (int i = 0; i < rewardCount; i++) {
                ActivityGroup group = rewards.get(i);
                if (group.id == rewardReq.groupId) {
                    findGroup = group;
                    break;
                }
            }
            if (findGroup != null) {
                // Only the first count entries of the group's reward list go into the popup. Each
                // becomes a DecomposeItem with type 4 that is not selected.
                for (int i = 0; i < findGroup.count; i++) {
                	RewardItem item = findGroup.rewards.get(i);
                	DecomposeItem dItem = new DecomposeItem();
                	dItem.name = item.name;
                	dItem.iconId = item.count;
                	dItem.type = 4;
                	dItem.count = String.valueOf(item.id);
                	dItem.selected = false;
                    itemList.add(dItem);
                }
                RewardWindow rewardWindow = new RewardWindow(activity, itemList, (byte) 0);
                rewardWindow.showInGame();
                
                // The group is marked claimed before the scan below so it no longer counts as
                // open. getView will then hide its button and show the done icon.
                findGroup.state = 1;
                for (int i = 0; i < rewardCount; i++) {
                	if(rewards.get(i).state == 0 ) {
                		recordFlag = true;
                		break;
                	}
                }
                listener.updateRedTips(adapter.type, recordFlag);
                // Re-sorts the shared list with the data class's comparator and then redraws. Rows
                // are bound by position, so the redraw shows the new order.
                Collections.sort(rewards, activityData.new GroupComparator());
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // GRID适配类, 作为LISTVIEW的子ITEM显示的
    class GiftGridAdapter extends BaseAdapter {
        /**
         * Public because ActivityListAdapter.getView reassigns it on every bind. A recycled row
         * keeps this adapter while showing another group, so the constructor's index only sets the
         * first group.
         */
        public ActivityGroup group;
        
        public GiftGridAdapter(int index) {
            group = rewards.get(index);
        }
        
        @Override
        public int getCount() {
            // Uses the group's count field rather than the list size, so count must not exceed
            // group.rewards.size().
            return group.count;
        }
        
        @Override
        public Object getItem(int position) {
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemHolder holder;
            
            // A holder is created once per inflated cell, stored as the cell's tag and also used
            // as its click listener. A click therefore always acts on the values from the cell's
            // latest bind.
            if (convertView == null) {
                holder = new GiftItemHolder();
                
                convertView = View.inflate(activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                holder.icon = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView)convertView.findViewById(R.id.treasure_item_count);
                
                convertView.setTag(holder);
            }
            else {
                holder = (GiftItemHolder)convertView.getTag();
            }
            
            RewardItem rewardItem = group.rewards.get(position);
            holder.bind(rewardItem.name, rewardItem.count, rewardItem.id, rewardItem.icon);
            
            return convertView;
        }
        
        class GiftItemHolder implements View.OnClickListener {
            ImageView icon;
            TextView countView;
            String itemName;
            int itemCount;
            int itemId;
            String itemIcon;
            
            public void bind(String name, int count, int id, String iconName) {
                this.itemName = name;
                this.itemCount = count;
                this.itemId = id;
                this.itemIcon = iconName;
                
                // The image is loaded by item id; the icon name is only kept for the detail
                // window.
                ImageLoader.loadImage(id, ImageType.cimelia, icon);
                countView.setText("x" + count);
            }
            
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // Opens a detail window owned by this window, using the values stored by the last
                // bind.
                TreasureDetailWindow window = new TreasureDetailWindow(activity, DiamondActivitiesWindow.this, itemName, itemCount, itemId, itemIcon);
                windowController.showWindow(window);
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // LISTVIEW适配类
    class ActivityListAdapter extends BaseAdapter {
        /**
         * List type this adapter was built for. It is also passed to updateRedTips so the listener
         * knows which list changed.
         */
        byte type;
        
        public ActivityListAdapter(byte type) {
            this.type = type;
            
            // Fills the outer window's rewardCount and rewards from the chosen half of
            // activityData. For any other type they stay 0 and null, so getCount returns 0 and no
            // rows are drawn.
            if (type == 0) {
            	rewardCount = activityData.firstCount;
                rewards = activityData.firstGroups;
            }
            else if (type == 1) {
                rewardCount = activityData.secondCount;
                rewards = activityData.secondGroups;
            }
        }
        
        @Override
        public int getCount() {
            return rewardCount;
        }
        
        @Override
        public Object getItem(int position) {
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivityItemHolder holder;
            
            // Each new row view gets its own holder, button listener and GiftGridAdapter. The grid
            // adapter's group is overwritten below on every bind.
            if (convertView == null) {
                holder = new ActivityItemHolder();
                
                convertView = View.inflate(activity, R.layout.diamond_activities_item, null);
                
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.item_value_progress);
                holder.valueText = (TextView)convertView.findViewById(R.id.item_value_text);
                holder.title = (TextView)convertView.findViewById(R.id.item_title);
                holder.giftGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
                // A transparent selector stops the grid from drawing its default press highlight
                // over the icons.
                holder.giftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                holder.actionButton = (Button)convertView.findViewById(R.id.item_button);
                holder.actionButton.setOnClickListener(holder);
                holder.doneIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
                holder.gridAdapter = new GiftGridAdapter(position);
                holder.giftGrid.setAdapter(holder.gridAdapter);
                
                convertView.setTag(holder);
            }
            else {
                holder = (ActivityItemHolder)convertView.getTag();
            }
            
            ActivityGroup activityGroup = rewards.get(position);
            // The holder and its grid adapter must both point at this position's group. The button
            // click reads holder.activity, and the grid reads gridAdapter.group.
            holder.gridAdapter.group = holder.activity = activityGroup;
            holder.title.setText(activityGroup.title);
            holder.gridAdapter.notifyDataSetChanged();
            
            // State 1 means claimed, so the button is hidden and the done icon shown. Any other
            // state shows the button with the claim label.
            if (activityGroup.state == 1) {
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.doneIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.actionButton.setText(R.string.get_reward);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.doneIcon.setVisibility(View.INVISIBLE);
            }
            
            // The button is clickable only in state 0. A state other than 0 or 1 leaves it visible
            // but disabled.
            holder.actionButton.setEnabled(activityGroup.state == 0);
            // Progress is clamped to the target first. For example, progress 150 with target 100
            // shows 100/100 and a full bar, and 30 of 120 shows 30/120 with 30*100/120 = 25 on the
            // bar. The bar's max is 100, so setProgress takes a percentage.
            long progress = activityGroup.progress > activityGroup.target ? activityGroup.target : activityGroup.progress;
            holder.valueText.setText(progress + "/" + activityGroup.target);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress((int)(progress * 100 / activityGroup.target));
            return convertView;
        }
        
        class ActivityItemHolder implements View.OnClickListener {
            TextView title;
            GridView giftGrid;
            Button actionButton;
            GiftGridAdapter gridAdapter;
            ActivityGroup activity;
            TextView valueText;
            ProgressBar progressBar;
            ImageView doneIcon;
            
            @Override
            public void onClick(View view) {
                // Fills the shared 22024 request with this row's group id and sends it with the
                // window as listener. The reply reaches onCmmandFinished, which matches it to the
                // group by that id.
                DiamondRewardRequest rewardReq = (DiamondRewardRequest)CommandManager.getInstance().getCommand(22024);
                rewardReq.setGroupId(activity.id);
                CommandManager.getInstance().sendCommands(DiamondActivitiesWindow.this, new int[]{22024});
            }
        }
    }
}
