/*
 * Shows a tab that lists numbered days with reward items, taken from the packet returned by
 * command 22012, and lets the player claim each day's reward. createContentView must run before
 * the adapters are used, because they read the shared info packet. ActivityListAdapter builds each
 * row and gives it an ActivityGiftAdapter for that day's items. A row's claim button sends command
 * 22013. On success the claim marks the day as claimed, appends it, re-sorts the list and recounts
 * claimable days to set the tab's red-point icon. Scroll position is saved from the scroll
 * callbacks and restored in onEnter.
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
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.RewardItem;
import com.belleria.war2victory.net.packet.SortedItemListPacket;
import com.belleria.war2victory.net.packet.StateSwitchPacket;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityListWindow extends GameWindow implements AbsListView.OnScrollListener {
    /**
     * Packet fetched in createContentView. Rows, gift grids and the claim callback all read it,
     * and the claim callback reorders its items list. Its flag is compared against each day's
     * order + 1 to decide what can be claimed.
     */
    private SortedItemListPacket info;
    private ActivityListAdapter listAdapter;
    private ActivityData model;
    private ListView list;
    /**
     * First visible row, saved when scrolling comes to rest. onEnter passes it to
     * setSelectionFromTop together with scrollOffset.
     */
    private int scrollPosition;
    /**
     * Top edge of the first visible row view, read at every scroll-state change, not only at rest.
     */
    private int scrollOffset;

    public ActivityListWindow(GameActivity activity, GameWindow parentWindow, ActivityData tabInfo) {
        super(activity, parentWindow);
        setTitle(tabInfo.title);
        model = tabInfo;
    }

    @Override
    public View getTabView(boolean isBtnTab) {
        View view = super.getTabView(isBtnTab);
        // refresh runs after the base class builds the tab view, so the icon is requested each
        // time the tab view is fetched.
        refresh();
        return view;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onEnter() {
        // Restores the scroll when either the saved position or the saved offset is nonzero.
        // A list that was never scrolled is left at the top.
        if (list != null && (scrollPosition != 0 || scrollOffset != 0)) {
            list.setSelectionFromTop(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void onRefresh() {

    }

    public void refresh() {
        loadTabIcon(model.iconId);
    }

    @Override
    public View createContentView() {
        ViewGroup contentView = (ViewGroup) View.inflate(activity,
                R.layout.login_activities_layout, null);
        // The packet must be fetched before the adapter is created, because getCount reads
        // info.count and getView reads info.items.
        info = (SortedItemListPacket) CommandManager.getInstance().getCommand(22012);

        TextView desText = (TextView) contentView.findViewById(R.id.des_text);
        // The packet's name is parsed as HTML, so its markup appears as styled text.
        desText.setText(Html.fromHtml(info.name));

        list = (ListView) contentView.findViewById(R.id.item_list);
        listAdapter = new ActivityListAdapter(this);
        list.setAdapter(listAdapter);
        // The window itself listens to scrolling, so onScrollStateChanged can record the position
        // that onEnter restores.
        list.setOnScrollListener(this);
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
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The position is saved only at idle, while the offset is read at every state change. The
        // last read happens at idle, so both values describe where scrolling settled.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollPosition = absListView.getFirstVisiblePosition();
        }
        // getChildAt(0) is the first visible row view, so its top gives how far that row sits from
        // the list's top edge.
        scrollOffset = absListView.getChildAt(0).getTop();
    }

    /**
     * Row adapter over info.items. The count comes from info.count, so it must not exceed the list
     * size, or items.get(position) in getView goes out of range.
     */
    public class ActivityListAdapter extends BaseAdapter {
        public ActivityListWindow owner;

        public ActivityListAdapter(ActivityListWindow owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            return info.count;
        }

        @Override
        public Object getItem(int arg0) {
            // The position itself stands in for the item. Rows are looked up from info.items in
            // getView instead.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup paret) {
            ActivityItemHolder holder = null;
            // A new row inflates its layout once and keeps its views in a holder stored as the
            // tag. Recycled rows reuse that holder and its gift adapter.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.login_activities_item, null);
                holder = new ActivityItemHolder(position);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
                holder.getRewardButton = (Button) convertView.findViewById(R.id.item_button);
                holder.receivedImage = (ImageView) convertView.findViewById(R.id.item_already_get);
                holder.giftGrid = (GridView) convertView.findViewById(R.id.item_gift_grid);
                // A transparent selector, so tapping a gift cell shows no highlight.
                holder.giftGrid.setSelector(new ColorDrawable(0));
                holder.getRewardButton.setOnClickListener(holder);
                // The gift adapter starts with this row's day, but its day is replaced on every
                // bind below.
                holder.giftAdapter = new ActivityGiftAdapter(position);
                holder.giftGrid.setAdapter(holder.giftAdapter);
                convertView.setTag(holder);
            } else {
                holder = (ActivityItemHolder) convertView.getTag();
            }

            SortedItemListPacket.SortedItem day = info.items.get(position);
            // Position and day are rebound every time, because a recycled holder still carries the
            // row it was created for, and the click handler reads these fields.
            holder.position = position;
            holder.giftAdapter.day = day;
            holder.day = day;
            // The title shows a 1-based day number, so order 0 appears as day 1.
            holder.titleText.setText(String.format(activity.getResources().getText(R.string.day_num)
                    .toString(), day.order + 1));
            holder.giftAdapter.notifyDataSetChanged();
            boolean isGetted;

            // A day is claimable only when it is unclaimed (priority 0) and flag has reached its
            // 1-based number. For example, flag 3 makes orders 0 to 2 eligible but not order 3.
            if (day.priority == 0 && info.flag >= day.order + 1) {
                isGetted = true;
            } else {
                isGetted = false;
            }

            holder.getRewardButton.setEnabled(isGetted);

            if (isGetted) {
                holder.getRewardButton.setVisibility(View.VISIBLE);
                holder.receivedImage.setVisibility(View.GONE);
                holder.getRewardButton.setText(R.string.get_reward);
                // Any claimable row turns the tab's icon on. In this window only the recount after
                // a claim turns it off.
                setIconVisible(true);
            } else {
                // An unclaimable day has two cases. A day not reached yet keeps a disabled claim
                // button. A reached but already claimed day hides the button and shows the
                // received image.
                if (info.flag < day.order + 1) {
                    holder.getRewardButton.setText(R.string.get_reward);
                    holder.getRewardButton.setVisibility(View.VISIBLE);
                    holder.receivedImage.setVisibility(View.GONE);
                } else {
                    holder.getRewardButton.setVisibility(View.INVISIBLE);
                    holder.receivedImage.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Holder for a row's views that also handles clicks on the claim button, using the day and
         * position last bound in getView.
         */
        class ActivityItemHolder implements android.view.View.OnClickListener {

            public SortedItemListPacket.SortedItem day;
            TextView titleText;
            Button getRewardButton;
            ImageView receivedImage;
            GridView giftGrid;
            ActivityGiftAdapter giftAdapter;
            int position;

            public ActivityItemHolder(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The packet for command 22013 is obtained from the manager and given the 1-based
                // day number as its state before sending.
                StateSwitchPacket packet = (StateSwitchPacket) CommandManager.getInstance().getCommand(22013);
                packet.setState((byte) (day.order + 1));
                CommandManager.getInstance().sendCommands(new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand msg) {
                        // Loading is hidden on both outcomes. State code 1 is treated as success,
                        // and any other code shows the reply's error message as a toast.
                        activity.hideLoading();
                        if (msg.stateCode == 1) {
                                ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();
                                // Only the first day.value sub-items become reward entries, the
                                // same count the gift grid shows.
                                for (int i = 0; i < day.value; i++) {
                                    RewardItem item = day.subItems.get(i);
                                    DecomposeItem decomposeItem = new DecomposeItem();
                                    decomposeItem.name = item.name;
                                    decomposeItem.iconId = item.count;
                                    decomposeItem.type = 4;
                                    decomposeItem.count = String.valueOf(item.iconId);
                                    decomposeItem.selected = false;
                                    items.add(decomposeItem);
                                }
                                RewardWindow rewardWindow = new RewardWindow(activity, items,
                                        (byte) 0);
                                rewardWindow.showInGame();

                                getRewardButton.setVisibility(View.INVISIBLE);
                                receivedImage.setVisibility(View.VISIBLE);
                                // Marks the day claimed locally, so getView shows the received
                                // image and the recount below skips it.
                                day.priority = 1;
                                // The day is removed by its current list index and appended, then
                                // the list is re-sorted with the packet's comparator. Rows can
                                // therefore change position after a claim, and holders pick up
                                // their new positions on the next bind.
                                info.items.remove(position);
                                info.items.add(day);
                                Collections.sort(info.items, info.new ItemComparator());
                                // count the days whose reward can still be claimed
                                int size = info.items.size();
                                int redPoint = 0;
                                for (int i = 0; i < size; i++) {
                                    // The same test as in getView, since flag - 1 >= order is
                                    // equivalent to flag >= order + 1.
                                    if (info.items.get(i).priority == 0 && info.flag - 1 >= info.items
                                            .get(i).order) {
                                        redPoint++;
                                    }
                                }

                                if (redPoint > 0) {
                                    setIconVisible(true);
                                } else {
                                    setIconVisible(false);
                                }
                                // Rebinding all rows applies the new order and the claimed state.
                                listAdapter.notifyDataSetChanged();
                            } else {
                                MainUi.getInstance().animToast.showToast(msg.errorMessage);
                            }
                    }
                }, new int[] {22013});
            }
        }

    }

    /**
     * Grid adapter for one day's reward items. The row adapter reassigns day on each bind and then
     * calls notifyDataSetChanged.
     */
    public class ActivityGiftAdapter extends BaseAdapter {
        public SortedItemListPacket.SortedItem day;

        public ActivityGiftAdapter(int position) {
            this.day = info.items.get(position);
        }

        @Override
        public int getCount() {
            // day.value must not exceed subItems.size(), because getView indexes subItems
            // directly.
            return day.value;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            GiftItemHolder holder = null;
            if (convertView == null) {
                holder = new GiftItemHolder();
                convertView = View.inflate(activity, R.layout.treasure_item_activity, null);
                // The holder is the cell's click listener, so a tap opens a detail window with the
                // values from the last bind.
                convertView.setOnClickListener(holder);
                holder.nameText = (TextView) convertView.findViewById(R.id.treasure_item_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView) convertView.findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            } else {
                holder = (GiftItemHolder) convertView.getTag();
            }
            RewardItem item = day.subItems.get(position);
            holder.bind(item.iconId, item.name, item.type, item.count);
            return convertView;
        }

        class GiftItemHolder implements View.OnClickListener {

            public TextView nameText;
            public ImageView icon;
            public TextView countText;

            private int itemId;

            private String itemName;

            private String itemType;

            private int count;

            public void bind(int itemId, String itemName, String itemType, int count) {
                this.itemId = itemId;
                this.itemName = itemName;
                this.itemType = itemType;
                this.count = count;
                nameText.setText(itemName);
                // The name is kept for the detail window but hidden in the cell.
                nameText.setVisibility(View.GONE);
                countText.setText("x" + UiDrawUtil.formatThousands(count));
                ImageLoader.loadImage(itemId, ImageType.cimelia, icon);
            }

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TreasureDetailWindow detailWindow = new TreasureDetailWindow(activity, getTabInfo(),
                        itemName, count, itemId, itemType);
                windowController.showWindow(detailWindow);
            }

        }
    }
}
