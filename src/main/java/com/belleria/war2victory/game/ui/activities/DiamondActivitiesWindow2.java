/*
 * Shows one reward activity as a tab window: a list of award rows, each with progress, a claim
 * button and a grid of gift icons, backed by the AwardMapPacket that CommandManager holds under
 * command 22017. createContentView reads that packet and wires up the list, and
 * ActivityListAdapter binds each row to its AwardItem. A claim click sends command 22018; on
 * success it marks the item claimed, re-sorts the items and refreshes both the list and the tab's
 * alert icon. The window also observes a relay to tick a countdown, and remembers its scroll
 * offset between visits.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.AwardMapPacket;
import com.belleria.war2victory.net.packet.AwardMapPacket.AwardItem;
import com.belleria.war2victory.net.packet.RangePacket;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements OnScrollListener to save the scroll offset, and Observer so that each notification
 * from the relay counts down the activity's remaining time.
 */
public class DiamondActivitiesWindow2 extends GameWindow implements AbsListView.OnScrollListener, Observer {

    /**
     * Source of the tick notifications; this window registers on it in createContentView.
     */
    private ObserverRelay listener;
    private ListView listView;
    /**
     * First visible row and its top pixel offset, captured while scrolling and restored in
     * onEnter; when both are zero, nothing is restored.
     */
    private int firstVisiblePosition;
    private int listTop;

    /**
     * Item index of the most recent claim click, shared by all rows, so the success handler writes
     * the claimed item back at the index of the last click.
     */
    private int clickedPosition;
    private ActivityListAdapter listAdapter;

    /**
     * Set in createContentView and read by both adapters; rows and gifts are looked up through
     * getAward(activityIndex) on every bind, so changes to the item list show after
     * notifyDataSetChanged.
     */
    private AwardMapPacket activityData;
    /**
     * Key passed to getAward, taken from the activity's id.
     */
    private int activityIndex;
    private ActivityData activityInfo;
    private TextView countDownText;

    /**
     * 活动主窗口
     */
    public DiamondActivitiesWindow2(ActivityData data, ObserverRelay listener) {
        super(GameActivity.instance, null);
        setTabName(data.title);
        this.activityInfo = data;
        activityIndex = data.id;
        this.listener = listener;
    }

    @Override
    public View getTabView(boolean isSelected)
    {
    	// Each time the tab view is built, the claimable state is rechecked so the tab's alert
    	// icon follows the packet's current items.
    	View tabView =  super.getTabView(isSelected);   
    	refreshRewardState();
    	return tabView;
    }
    
    @Override
    public void onRefresh() {
    }

	@Override
	public void onEnter() {
		// restore scroll position
		if (listView != null && (firstVisiblePosition != 0
				|| listTop != 0)) {
			// Only runs when a nonzero position was saved, leaving a fresh list at its top.
			listView.setSelectionFromTop(firstVisiblePosition, listTop);
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onExit() {
	}
	
	//检测数据是否可以领取
	public void refreshRewardState(){
		// Reads the packet straight from CommandManager instead of the activityData field, which
		// only createContentView sets.
		setTabValue(activityInfo
                .tabValue);
		AwardMapPacket activityData = ((AwardMapPacket) CommandManager
                .getInstance().getCommand(22017));
		int rewardCount=activityData.getAward(
                activityIndex).items.size();
		// Stops at the first item that is unclaimed (priority 0) with start at or past end; this
		// method only ever turns the icon on, and hiding it is done by the claim handler.
		for(int i=0;i<rewardCount;i++){
    		AwardMapPacket.AwardItem item=activityData.getAward(
                    activityIndex).items.get(i);
    		//未领取，并且达成条件
    		if(item.priority==0&&item.start>=item.end){
    			setIconVisible(true);
    			break;
    		}
    		
		}
	}

    @Override
    protected View createContentView() {
        activityData = ((AwardMapPacket) CommandManager
                .getInstance().getCommand(22017));
        ViewGroup v = (ViewGroup) View.inflate(activity,
                R.layout.login_activities_layout, null);
        countDownText = (TextView) v.findViewById(R.id.count_down_text);
        // Countdown text is shown only for activities with hasCountDown; otherwise it keeps the
        // layout's own visibility.
        if (activityInfo.hasCountDown) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(activity.getResources().getString(
                    R.string.S10610)
                    + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
        }

        TextView desText = (TextView) v.findViewById(R.id.des_text);
        // The award's name is rendered as HTML into the description text.
        desText.setText(Html.fromHtml(activityData.getAward(
                activityIndex).name
        ));

        listView = (ListView) v.findViewById(R.id.item_list);
        listAdapter = new ActivityListAdapter();
        listView.setAdapter(listAdapter);

        // save scroll position
        listView.setOnScrollListener(this);
        // Registers for the ticks that update() turns into countdown steps.
        listener.addObserver(this);

        return v;
    }
    
    @Override
	public void onHide() {
		EventCenter.getInstance().deleteObserver(this);
	}
    
	@Override
	protected View createBottomView() {
		return null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The first visible row is saved only once scrolling settles, while the child top is read
		// on every state change, so after the final idle change both describe where the list came
		// to rest.
		if (scrollState == SCROLL_STATE_IDLE) {
			firstVisiblePosition = view.getFirstVisiblePosition();
		}
		listTop = view.getChildAt(0).getTop();
	}

	@Override
	public void update(Observable observable, Object data) {
		// count down one second per tick
		if (activityInfo.hasCountDown){
			// Each notification takes 1000 ms off: 1500 becomes 500, and the next tick gives -500,
			// which is clamped to 0, so the shown time stops at zero.
			activityInfo.remainingTime -= 1000;
			if (activityInfo.remainingTime < 0) {
				activityInfo.remainingTime = 0;
			}
			// countDownText stays null until createContentView runs, but remainingTime still
			// counts down.
			if (countDownText != null)
				countDownText.setText(activity.getResources().getString(
						R.string.S10610)
						+ UiDrawUtil.formatRemaining(activityInfo.remainingTime));
		}
	}

    public class ActivityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes from the award's rarity field; getView indexes items by position, so
            // each row shows the item at that index in the current list order.
            return (activityData.getAward(
                    activityIndex).rarity);
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ActivityItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.diamond_activities_item,
                        null);
                // The holder and gift adapter are made once per inflated view; the per-row values
                // below are reset on every bind, so recycled views show the right item.
                holder = new ActivityItemHolder(position);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.item_title);
                holder.valueText = (TextView) convertView
                        .findViewById(R.id.item_value_text);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.item_value_progress);
                holder.claimButton = (Button) convertView
                        .findViewById(R.id.item_button);
                holder.receivedIcon = (ImageView) convertView
                        .findViewById(R.id.item_already_get);
                holder.giftGrid = (GridView) convertView
                        .findViewById(R.id.item_gift_grid);
                // Seven gift icons per grid row; the transparent selector hides the grid's press
                // highlight.
                holder.giftGrid.setNumColumns(7);
                holder.giftGrid.setSelector(new ColorDrawable(0));
                holder.claimButton.setOnClickListener(holder);
                holder.giftAdapter = new GiftListAdapter(position);
                holder.giftGrid.setAdapter(holder.giftAdapter);
                convertView.setTag(holder);
            } else {
                holder = (ActivityItemHolder) convertView.getTag();
            }

            AwardItem reward = activityData.getAward(
                    activityIndex).items.get(position);
            // Updating position when a view is recycled keeps the click handler pointing at the
            // row now shown.
            holder.position = position;
            holder.reward = reward;
            holder.giftAdapter.reward = reward;
            holder.titleView.setText(reward.label);
            holder.giftAdapter.notifyDataSetChanged();

            // Current value is clamped to end when it overshoots or the item is claimed: start 30,
            // end 50 shows 30/50 and 60%; start 70, end 50 shows 50/50 and 100%.
            long currentValue = reward.start;
            if (reward.start > reward.end || reward.priority == 1) {
                currentValue = reward.end;
            }
            holder.valueText.setText(currentValue + "/" + reward.end);
            holder.progressBar.setMax(100);
            // The multiply is done in long before the int cast.
            holder.progressBar.setProgress((int) (currentValue * 100L / reward.end));

            // state 1: reward already claimed
            if (reward.priority == 1) {
                holder.claimButton.setVisibility(View.INVISIBLE);
                holder.receivedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.claimButton.setVisibility(View.VISIBLE);
                holder.receivedIcon.setVisibility(View.GONE);
                holder.claimButton.setText(R.string.get_reward);

                // Unclaimed rows are clickable only once start has reached end; below that, the
                // button stays visible but disabled.
                if (reward.start >= reward.end) {
                    holder.claimButton.setEnabled(true);
                } else {
                    holder.claimButton.setEnabled(false);
                }
            }
            return convertView;
        }

        class ActivityItemHolder implements View.OnClickListener {

            TextView titleView;
            TextView valueText;
            ProgressBar progressBar;
            Button claimButton;
            ImageView receivedIcon;

            GridView giftGrid;
            GiftListAdapter giftAdapter;

            public AwardItem reward;
            int position;

            public ActivityItemHolder(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Loading is shown until the command answers; both branches of the callback hide
                // it.
                activity.showLoading();
                // The packet gets the activity id and this row's item id before command 22018 is
                // sent.
                clickedPosition = position;
                ((RangePacket) CommandManager.getInstance()
                        .getCommand(22018)).setValues(
                        activityInfo.id,
                        activityData.getAward(
                                activityIndex).items.get(position).itemId);

                CommandManager.getInstance().sendCommands(new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand command) {
                        // stateCode 1 is handled as success; any other code shows the command's
                        // error message as a toast.
                        if (command.stateCode == 1) {
                            activity.hideLoading();

                            RewardWindow window;
                            ArrayList<DecomposeItem> rewardList = new ArrayList<DecomposeItem>();
                            // Each gift is turned into a DecomposeItem with type 4 and its
                            // level as text, so the reward popup can list what was granted.
                            for (int i = 0; i < reward.kind; i++) {
                                CommandEntry entry = reward.entries.get(i);
                                DecomposeItem item = new DecomposeItem();
                                item.name = entry.label;
                                item.iconId = entry.count;
                                item.type = 4;
                                item.count = String.valueOf(entry.level);
                                item.selected = false;
                                rewardList.add(item);
                            }
                            window = new RewardWindow(activity, rewardList, (byte) 0);
                            window.showInGame();

                            // These are the views of the holder whose button was clicked; the
                            // notifyDataSetChanged below rebinds every row from the sorted list as
                            // well.
                            claimButton.setVisibility(View.INVISIBLE);
                            receivedIcon.setVisibility(View.VISIBLE);

                            // The item is marked claimed and written back at the clicked index
                            // before sorting, since the sort reorders the items.
                            reward.priority = 1;
                            activityData.getAward(
                                    activityIndex).items.set(clickedPosition,
                                    reward);

                            // Re-sorting with the packet's AwardComparator can change row order,
                            // which is why the whole list is refreshed at the end rather than only
                            // this row.
                            Collections.sort(
                            		activityData
                                            .getAward(activityIndex).items,
                            		activityData.new AwardComparator());
                            // Unlike refreshRewardState, this counts every claimable item and also
                            // turns the icon off once none remain.
                            int needRewardCount = 0;
                            int count = activityData
                                    .getAward(activityIndex).items.size();
                            for (int i = 0; i < count; i++) {
                                AwardItem item = activityData
                                        .getAward(activityIndex).items
                                        .get(i);
                                if (item.priority == 0 && item.start >= item.end) {
                                	needRewardCount ++;
                                }
                            }
                            if (needRewardCount > 0){
                            	setIconVisible(true);
        					}else {
        						setIconVisible(false);
        					}

                            listAdapter.notifyDataSetChanged();
                        } else {
                            activity.hideLoading();
                            MainUi.getInstance().animToast
                                    .showToast(command.errorMessage);
                        }
                    }

                }, new int[] {22018 });
            }
        }
    }

    public class GiftListAdapter extends BaseAdapter {

        public AwardItem reward;

        public GiftListAdapter(int position) {
            // Binds an initial item at creation; the row adapter's getView replaces reward on
            // every bind.
            this.reward = activityData.getAward(
                    activityIndex).items.get(position);
        }

        @Override
        public int getCount() {
            // One grid cell per gift, using the item's kind field; the claim handler reads entries
            // up to the same bound.
            return reward.kind;
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.treasure_item_small,
                        null);
                holder = new GiftItemHolder();
                convertView.setOnClickListener(holder);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            }
            // The tag is read in both branches, so new and recycled views go through the same
            // bind.
            holder = (GiftItemHolder) convertView.getTag();

            CommandEntry ce = reward.entries.get(position);
            // The entry's level goes in as the type that picks the icon image, and its iconUrl is
            // stored as the description passed to the detail window.
            holder.bind(ce.label, ce.count, ce.level, ce.iconUrl);
            return convertView;
        }

        class GiftItemHolder implements View.OnClickListener {

            ImageView iconView;
            TextView countText;

            String itemName;
            int count;
            int itemType;
            String itemDescription;

            /**
             * Stores the values for the detail window, then loads the icon image keyed by type and
             * shows the count as "x" plus the number.
             */
            public void bind(String itemName, int count, int type, String description) {
                this.itemName = itemName;
                this.count = count;
                this.itemType = type;
                this.itemDescription = description;

                ImageLoader.loadImage(type, ImageType.cimelia, iconView);
                countText.setText("x" + count);
            }

            @Override
            public void onClick(View v) {
                // Plays the button sound and opens a detail window for this gift with the values
                // stored by the last bind.
                ButtonSoundPlayer.playButtonSound((byte) 0);

                TreasureDetailWindow window = new TreasureDetailWindow(
                        activity, getTabInfo(), itemName, count, itemType, itemDescription);
                windowController.showWindow(window);
                
            }

        }
    }

}
