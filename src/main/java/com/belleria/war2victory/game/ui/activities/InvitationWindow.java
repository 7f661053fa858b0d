/*
 * Shows an invitation activity with three areas. The first lets the player enter another player's
 * code for a fixed set of rewards, the second gets and copies the player's own code, and the third
 * lists reward groups with progress bars and claim buttons. All shown data comes from the stored
 * command 22019, which is read at construction and changed here as replies arrive. Actions send
 * 22020 (submit a code), 22021 (request the player's own code) or 22022 (claim a group), each with
 * this window as listener. onCmmandFinished hides the loading indicator, then, by protocol id,
 * shows rewards, fills in the code, or marks a group claimed and re-sorts. Replies write to views
 * that createContentView creates, so it must have run first.
 */
package com.belleria.war2victory.game.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityGroup;
import com.belleria.war2victory.net.packet.InviteCodeRequest;
import com.belleria.war2victory.net.packet.InviteCodeResponse;
import com.belleria.war2victory.net.packet.MapDataPacket;
import com.belleria.war2victory.net.packet.RewardItem;
import com.belleria.war2victory.net.packet.TreasureRewardRequest;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 邀请码界面
 */
public class InvitationWindow extends GameWindow implements CommandListener {
    
    /**
     * Set only when createContentView shows the accept area; left null when that area is hidden.
     */
    private EditText inviteEdit;
    private Button getRewardButton;
    private GridView rewardGrid;
    private EditText myInvitationEdit;
    private Button getCodeButton;
    private ListView itemList;
    private TextView getCodeDesc;
    private TextView alreadyInvited;
    private ActivityListAdapter giftAdapter;
    /**
     * Like the accept-area views, created only when that area is shown.
     */
    private RewardGridAdapter rewardAdapter;
    private LinearLayout acceptLayout;
    private int activityId;
    /**
     * The activity entry this window was opened for; it supplies the title and the tab background.
     */
    private ActivityData request;
    /**
     * Stored invitation data. entries holds the accept rewards, title holds the player's own code,
     * kind is set to 1 once a code is accepted, and units holds the reward groups. This window
     * changes kind, group states and the order of units.
     */
    private MapDataPacket inviteData;
    
    public InvitationWindow(ActivityData request) {
        super(GameActivity.instance, null);
        activityId = request.id;
        this.request = request;
        this.setTitle(request.title);
        
        // The stored command is read without being sent. Every adapter and updateTip read from it,
        // so it must already be filled.
        inviteData = (MapDataPacket)CommandManager.getInstance().getCommand(22019);
    }
    
    @Override
    public View getTabView(boolean newTab) {
        // Refreshes the tab background and icon each time the tab view is built.
        View tabView = super.getTabView(newTab);
        updateTip();
        
        return tabView;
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
    
    /**
     * Turns the tab icon on if any group has state 0 but never turns it off. Only the claim reply
     * clears it, through setIconVisible(recordFlag).
     */
    public void updateTip(){
    	setTabBackground(request.tabBackground);
        for(int i=0; i<inviteData.unitCount; i++){
        	if(inviteData.units.get(i).state == 0) {
        		setIconVisible(true);
        		break;
        	}
        }
    }
    
    @Override
    protected View createContentView() {
        ViewGroup contentView = (ViewGroup)View.inflate(activity, R.layout.activity_invite_code, null);
        acceptLayout = (LinearLayout)contentView.findViewById(R.id.accept_the_invitation_layout);
        
        // Account age is the clock minus the creation time from command 1017. The limit
        // 60*60*24*7*1000 = 604,800,000 is one week in milliseconds and fits in an int.
        PlayerInfo player = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
        long duringTime = GameClock.now() - player.createdAt;
        // 已接受过邀请或注册超过7天时隐藏接受邀请区域
        if (inviteData.kind == 1 || duringTime >= 60 * 60 * 24 * 7 * 1000){
        	acceptLayout.setVisibility(View.GONE);
        } else {
	        inviteEdit = (EditText)contentView.findViewById(R.id.invite_edit);
	        getRewardButton = (Button)contentView.findViewById(R.id.get_reward);
	
	        rewardGrid = (GridView)contentView.findViewById(R.id.invitation_rewards);
	        // The accept grid shows inviteData.entries, the rewards given for accepting a code.
	        rewardAdapter = new RewardGridAdapter();
	        rewardGrid.setAdapter(rewardAdapter);
	        getRewardButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// An empty field only shows a toast, and nothing is sent.
	            	if(TextUtils.isEmpty(inviteEdit.getText())){
	            		MainUi.getInstance().animToast.showToastResource(R.string.nv01s754);
	            	} else {
		                // Loading is shown before sending and is hidden at the start of
		                // onCmmandFinished.
		                activity.showLoading();
		
		                // The shared 22020 request is filled with the typed code and then sent.
		                // Its reply pops up the entries rewards and hides this area.
		                InviteCodeRequest inviteCodeRequest = (InviteCodeRequest)CommandManager.getInstance().getCommand(22020);
		                inviteCodeRequest.setCode(inviteEdit.getText().toString());
		                CommandManager.getInstance().sendCommands(InvitationWindow.this, new int[]{22020});
	            	}
	            }
	        });
        }
        
        myInvitationEdit = (EditText)contentView.findViewById(R.id.my_invitation_edit);
        // The player's own code is display-only. It is filled from inviteData.title or from the
        // 22021 reply.
        myInvitationEdit.setFocusable(false);
        getCodeButton = (Button)contentView.findViewById(R.id.get_invitation_code);
        itemList = (ListView)contentView.findViewById(R.id.item_list);
        getCodeDesc = (TextView)contentView.findViewById(R.id.get_code_desc);
        alreadyInvited = (TextView)contentView.findViewById(R.id.already_invited);
        giftAdapter = new ActivityListAdapter();
        itemList.setAdapter(giftAdapter);
        
        getCodeDesc.setText(inviteData.description);
        alreadyInvited.setText(String.format(activity.getResources().getString(R.string.nv01s746),  inviteData.rank, inviteData.level));
        
        // If a code already exists, the button is relabelled for copying. The click handler
        // decides by whether the field is empty, not by the label.
        if(!TextUtils.isEmpty(inviteData.title)){
        	myInvitationEdit.setText(inviteData.title);
        	getCodeButton.setText(R.string.copy);
        }
        
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With an empty field, a code is requested with 22021. Otherwise the field text is
            	// copied to the clipboard and a toast confirms it.
            	if(TextUtils.isEmpty(myInvitationEdit.getText())){
	                activity.showLoading();
	                CommandManager.getInstance().sendCommands(InvitationWindow.this, new int[]{22021});
            	} else{
            		ClipboardManager myClipboard;
            		myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	            	myClipboard.setPrimaryClip(ClipData.newPlainText("invite code", myInvitationEdit.getText()));
            		MainUi.getInstance().animToast.showToastResource(R.string.nv01s755);
            		
            	}
            }
        });
        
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
    	// Set when any group is still in state 0 after a claim; it decides whether the tab icon
    	// shows.
    	boolean recordFlag = false;
    	// Runs for every reply, including 22022, whose click does not show loading.
    	activity.hideLoading();
        switch (cmd.protocolId) {
        case 22020:
            ArrayList<DecomposeItem> rewardList = new ArrayList<DecomposeItem>();
            // The popup lists the first count entries, the same list the accept grid shows.
            for (int i = 0; i < inviteData.count; i++) {
            	RewardItem rewardItem = inviteData.entries.get(i);
            	DecomposeItem item = new DecomposeItem();
            	item.name = rewardItem.name;
                item.iconId = rewardItem.count;
                item.type = 4;
                item.count = String.valueOf(rewardItem.id);
                item.selected = false;
                rewardList.add(item);
            }
            RewardWindow rewardWindow = new RewardWindow(activity, rewardList, (byte) 0);
            rewardWindow.showInGame();
            
            // kind 1 makes any later createContentView skip the accept area, and the area is also
            // hidden here at once.
            inviteData.kind = 1;
            acceptLayout.setVisibility(View.GONE);
            break;
        case 22021:
            InviteCodeResponse response = (InviteCodeResponse)cmd;
            // With the field now filled, the next press of the button copies instead of
            // requesting.
            myInvitationEdit.setText(response.code);
            getCodeButton.setText(R.string.copy);
            break;
            
        case 22022:
            TreasureRewardRequest treasureReq = (TreasureRewardRequest)cmd;
            ArrayList<DecomposeItem> itemList = new ArrayList<DecomposeItem>();
            
            ActivityGroup findGroup = null;
            // Finds the claimed group by id among unitCount units. If nothing matches, no popup is
            // shown and no state changes.
            for (int i = 0; i < inviteData.unitCount; i++) {
                ActivityGroup group = inviteData.units.get(i);
                if (group.id == treasureReq.groupId) {
                    findGroup = group;
                    break;
                }
            }
            if (findGroup != null) {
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
                RewardWindow rewardWindow1 = new RewardWindow(activity, itemList, (byte) 0);
                rewardWindow1.showInGame();
                
                // The group is marked claimed before the scan so it no longer keeps the icon on.
                // setIconVisible here can hide the icon as well as show it, unlike updateTip.
                findGroup.state = 1;
                for (int i = 0; i < inviteData.unitCount; i++) {
                	if(inviteData.units.get(i).state == 0) {
                		recordFlag = true;
                		break;
                	}
                }
                // Sorting reorders the shared units list, and the redraw rebinds rows by position
                // in the new order.
                Collections.sort(inviteData.units, inviteData.new UnitComparator());
                setIconVisible(recordFlag);
            	giftAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // GRID适配类, 显示接受邀请的奖励
    class RewardGridAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            // Uses count, so count must not exceed entries.size().
            return inviteData.count;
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
            RewardItemHolder holder;
            
            if (convertView == null) {
                holder = new RewardItemHolder();
                
                convertView = View.inflate(activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                holder.icon = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView)convertView.findViewById(R.id.treasure_item_count);
                
                convertView.setTag(holder);
            }
            else {
                holder = (RewardItemHolder)convertView.getTag();
            }
            
            // Each cell binds one of the fixed accept rewards by position.
            RewardItem treasureItem = inviteData.entries.get(position);
            
            holder.bind(treasureItem.name, treasureItem.count, treasureItem.id, treasureItem.icon);
            
            return convertView;
        }
        
        class RewardItemHolder implements View.OnClickListener {
            ImageView icon;
            TextView countView;
            String itemName;
            int itemCount;
            int itemId;
            String itemIcon;
            
            public void bind(String name, int count, int id, String iconName) {
                itemName = name;
                itemCount = count;
                itemId = id;
                itemIcon = iconName;
                
                // The image is loaded by item id; the icon name only goes to the detail window.
                ImageLoader.loadImage(id, ImageType.cimelia, icon);
                countView.setText("x" + count);
            }
            
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // The detail window is tied to this window's tab info rather than to the window
                // itself.
                TreasureDetailWindow window = new TreasureDetailWindow(activity, getTabInfo(), itemName, itemCount, itemId, itemIcon);
                windowController.showWindow(window);
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // LISTVIEW适配类
    class ActivityListAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            // One row per reward group in inviteData.units.
            return inviteData.unitCount;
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
            
            if (convertView == null) {
                holder = new ActivityItemHolder();
                
                convertView = View.inflate(activity, R.layout.diamond_activities_item, null);
                
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.item_value_progress);
                holder.valueText = (TextView)convertView.findViewById(R.id.item_value_text);
                holder.title = (TextView)convertView.findViewById(R.id.item_title);
                holder.giftGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
                holder.giftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                holder.actionButton = (Button)convertView.findViewById(R.id.item_button);
                holder.doneIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
                holder.actionButton.setOnClickListener(holder);
                // Built with the first position shown in this view, but its group is replaced on
                // every bind below, because recycled rows keep their adapter.
                holder.gridAdapter = new ItemGridAdapter(position);
                holder.giftGrid.setAdapter(holder.gridAdapter);
                
                convertView.setTag(holder);
            }
            else {
                holder = (ActivityItemHolder)convertView.getTag();
            }
            
            ActivityGroup activityGroup = inviteData.units.get(position);
            // The click handler reads holder.activity and the grid reads gridAdapter.group, so
            // both must point at this position's group.
            holder.gridAdapter.group = holder.activity = activityGroup;
            holder.title.setText(activityGroup.title);
            holder.gridAdapter.notifyDataSetChanged();
            
            // Claimed rows clear the button text, show the done icon and hide the button.
            if (activityGroup.state == 1) {
                holder.actionButton.setText("");
                holder.doneIcon.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
            else {
                holder.actionButton.setText(R.string.get_reward);
                holder.doneIcon.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            
            // Only state 0 can be claimed; any other state leaves the button disabled.
            holder.actionButton.setEnabled(activityGroup.state == 0);
            
            // Progress is clamped to the target. For example, progress 7 of 5 shows 5/5 and a full
            // bar, and 2 of 5 gives 2*100/5 = 40 on a bar whose max is 100.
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
            ItemGridAdapter gridAdapter;
            ActivityGroup activity;
            TextView valueText;
            ProgressBar progressBar;
            ImageView doneIcon;
            
            @Override
            public void onClick(View view) {
                // Fills the shared 22022 request with this row's group id and sends it without
                // showing loading. The reply is matched back to the group by that id.
                TreasureRewardRequest activityReq = (TreasureRewardRequest)CommandManager.getInstance().getCommand(22022);
                activityReq.setGroupId(activity.id);
                CommandManager.getInstance().sendCommands(InvitationWindow.this, new int[]{22022});
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // GRID适配类,作为LISTVIEW的一个子ITEM显示
    class ItemGridAdapter extends BaseAdapter {
        /**
         * Public and reassigned on each row bind; the constructor's index only sets the first
         * group.
         */
        public ActivityGroup group;
        
        public ItemGridAdapter(int index) {
            group = inviteData.units.get(index);
           
        }
        
        @Override
        public int getCount() {
            // Uses the group's count, so it must not exceed group.rewards.size().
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
            GridItemHolder holder;
            
            // The holder is created once per cell, stored as its tag and used as its click
            // listener, so a click acts on the cell's latest bind.
            if (convertView == null) {
                holder = new GridItemHolder();
                
                convertView = View.inflate(activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                holder.icon = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView)convertView.findViewById(R.id.treasure_item_count);
                
                convertView.setTag(holder);
            }
            else {
                holder = (GridItemHolder)convertView.getTag();
            }
            
            RewardItem item = group.rewards.get(position);
            holder.bind(item.name, item.count, item.id, item.icon);
            
            return convertView;
        }
        
        class GridItemHolder implements View.OnClickListener {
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
                
                // The image is loaded by item id; the remaining values are kept for the detail
                // window.
                ImageLoader.loadImage(id, ImageType.cimelia, icon);
                countView.setText("x" + count);

            }
            
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                
                // Opens the detail window for the values stored by the last bind, tied to this
                // window's tab info.
                TreasureDetailWindow window = new TreasureDetailWindow(activity, getTabInfo(), itemName, itemCount, itemId, itemIcon);
                windowController.showWindow(window);
            }
        }
    }
}
