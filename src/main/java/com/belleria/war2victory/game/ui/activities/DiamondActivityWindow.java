/*
 * Requests the data for one activity with protocol 22027 and builds a page for it: an optional
 * countdown, an HTML description and a list of items. Each list row shows progress toward a target
 * and a claim button once the target is reached. Each row also holds a seven-column grid of gifts
 * that open a detail window when tapped. loadData sends the request, and onCmmandFinished stores
 * the reply in diamondData before building the page, so the adapters run only once that data
 * exists. The relay's notifications tick the countdown through update, and the list's scroll
 * position is saved while scrolling and restored in onEnter.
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
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.DiamondActivityData;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as a NetWindow tab, as its own list's scroll listener, and as an Observer that showList
 * registers on the relay so update can tick the countdown.
 */
public class DiamondActivityWindow extends NetWindow implements AbsListView.OnScrollListener, Observer {
    /**
     * Relay handed in by the creator; showList adds this window to it, and each notification it
     * sends arrives in update.
     */
    private ObserverRelay listener;
    private ActivityData activityInfo;

    /**
     * 钻石活动页面
     */
    private TextView countDownText;
    /**
     * Copied from info.id; used as the key for every getDiamondInfo lookup and sent with the 22027
     * request.
     */
    private int activityId;
    /**
     * Null until the 22027 reply arrives; showList and both adapters read through it, so none of
     * them may run before onCmmandFinished.
     */
    private DiamondActivityData diamondData;
    private ListView itemList;
    private DiamondAdapter listAdapter;
    /**
     * First visible row and its top offset in pixels, captured in onScrollStateChanged and
     * reapplied in onEnter; both start at 0, and while both are 0 nothing is restored.
     */
    private int savedPosition;
    private int savedTop;
    
    public DiamondActivityWindow(ActivityData info, ObserverRelay listener) {
        setTitle(info.title);
        activityInfo = info;
        activityId = info.id;
        this.listener = listener;
    }

    /**
     * Builds the tab through NetWindow, then loads this activity's tab icon before returning the
     * view.
     */
    @Override
    public View getTabView(boolean b) {
        View view =  super.getTabView(b);
        refresh();
        return view;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
        if (itemList != null) {
            // The position is restored when either saved value is nonzero.
            if (savedPosition != 0 || savedTop != 0) {
                // Puts row savedPosition savedTop pixels below the list's top edge; a negative
                // offset such as -40 leaves that row partly scrolled off, as it was when saved.
                itemList.setSelectionFromTop(savedPosition, savedTop);
            }
        }
    }

    @Override
    public void onExit() {
    }

    public void refresh() {
        loadTabIcon(activityInfo.iconId);
    }

    /**
     * Builds the page from diamondData, attaches the item adapter and starts listening for ticks;
     * it is called only from onCmmandFinished, after the item count check.
     */
    public void showList() {
        ViewGroup activityLayout = null;
        activityLayout =
            (ViewGroup)View.inflate(this.activity, R.layout.login_activities_layout, null);
        countDownText = (TextView)activityLayout.findViewById(R.id.count_down_text);
        // Without a countdown, the text view keeps the visibility and text defined in the layout.
        if (activityInfo.hasCountDown) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(activity.getResources().getString(R.string.S10610) + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
        }
        TextView descriptionText = (TextView)activityLayout.findViewById(R.id.des_text);
        // The description arrives as HTML and is rendered to styled text instead of being shown
        // raw.
        CharSequence sequence = Html.fromHtml(diamondData.getDiamondInfo(activityId).description);
        descriptionText.setText(sequence);
        itemList = (ListView)activityLayout.findViewById(R.id.item_list);
        listAdapter = new DiamondAdapter();
        itemList.setAdapter(listAdapter);
        itemList.setOnScrollListener(this);
        // From here on, each notification from the relay calls update.
        listener.addObserver(this);
        setChildView(activityLayout);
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
    public void loadData() {
        ((DiamondActivityData)CommandManager.getInstance().getCommand(22027))
            .setActivityId(activityId);// 设置要请求的活动编号
        CommandManager.getInstance().sendCommands(this, new int[] {
            22027
        });
    }

    @Override
    public void onCmmandFinished(NetCommand c) {
        switch (c.protocolId) {
            case 22027:
                diamondData = (DiamondActivityData)c;
                // A zero item count stops here with a toast; showContent and showList are skipped,
                // so the list is never built.
                if (diamondData.getDiamondInfo(activityId).count == 0) {
                    MainUi.getInstance().animToast.showToast("COUNT 0 ERROR");
                    return;
                }
                showContent();
                showList();
                break;
        }
    }

    /**
     * List adapter with one row per item, using the activity's count; rows are inflated on first
     * use and reused through a view holder.
     */
    public class DiamondAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return diamondData.getDiamondInfo(activityId).count;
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
        public View getView(int position, View convertView, ViewGroup arg2) {
            DiamondItemHolder holder = null;
            // A new row is inflated and its child views are cached in a holder stored as the tag;
            // a reused row just fetches that holder and is rebound below.
            if (convertView == null) {
                convertView =
                    View.inflate(DiamondActivityWindow.this.activity, R.layout.diamond_activities_item, null);
                holder = new DiamondItemHolder(position);
                holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
                holder.valueText = (TextView)convertView.findViewById(R.id.item_value_text);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.item_value_progress);
                holder.claimButton = (Button)convertView.findViewById(R.id.item_button);
                holder.doneIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
                holder.giftGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
                // Gifts are laid out seven to a row, and the transparent selector hides the grid's
                // default press highlight.
                holder.giftGrid.setNumColumns(7);
                holder.giftGrid.setSelector(new ColorDrawable(0));
                holder.giftAdapter = new GiftAdapter(position);
                holder.giftGrid.setAdapter(holder.giftAdapter);
                convertView.setTag(holder);
            } else {
                holder = (DiamondItemHolder)convertView.getTag();
            }
            DiamondActivityData.DiamondItem item = diamondData.getDiamondInfo(activityId).items.get(position);
            holder.position = position;
            // A reused row may have shown another item, so both the holder and its gift adapter
            // are pointed at the current item before the gift grid is told to redraw.
            holder.giftAdapter.data = holder.item = item;
            holder.titleText.setText(item.title);
            holder.giftAdapter.notifyDataSetChanged();
            long amount = item.progress;
            // The button's background, text and color are reset on every bind, so recycled rows
            // carry no leftover styling.
            holder.claimButton.setBackgroundResource(0);
            holder.claimButton.setText(R.string.nv01s752);
            holder.claimButton.setTextColor(DiamondActivityWindow.this.activity.getResources().getColor(R.color.green));
            // Progress is capped at the target for display, and the claim button shows only once
            // the target is reached: progress 150 of 100 shows "100/100" with the button, while 30
            // of 120 shows "30/120" without it.
            if (item.progress >= item.target) {
                amount = item.target;
                holder.claimButton.setVisibility(View.VISIBLE);
            } else {
                holder.claimButton.setVisibility(View.INVISIBLE);
            }
            holder.valueText.setText(amount + "/" + item.target);
            holder.progressBar.setMax(100);
            // The percentage is computed in long and truncated: 30 * 100 / 120 gives 25, and a
            // capped amount gives exactly 100.
            holder.progressBar.setProgress((int)(amount * 100 / item.target));
            // The done marker is hidden on every bind.
            holder.doneIcon.setVisibility(View.INVISIBLE);
            return convertView;
        }

        class DiamondItemHolder {
            public DiamondActivityData.DiamondItem item;
            TextView titleText;
            TextView valueText;
            ProgressBar progressBar;
            Button claimButton;
            ImageView doneIcon;
            GridView giftGrid;
            GiftAdapter giftAdapter;
            int position;
            
            public DiamondItemHolder(int pos) {
                position = pos;
            }
        }
    }

    /**
     * Grid adapter for one item's gifts; getCount uses giftCount while getView indexes the gifts
     * list, so the two must agree.
     */
    public class GiftAdapter extends BaseAdapter {

        public DiamondActivityData.DiamondItem data;
        
        public GiftAdapter(int position) {
            // Starts with the item at the row position; DiamondAdapter.getView replaces data on
            // every bind.
            data = diamondData.getDiamondInfo(activityId).items.get(position);
        }

        @Override
        public int getCount() {
            return data.giftCount;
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
        public View getView(int position, View convertView, ViewGroup arg2) {
            GiftItemHolder holder = null;
            if (convertView == null) {
                convertView =
                    View.inflate(DiamondActivityWindow.this.activity, R.layout.treasure_item_small, null);
                holder = new GiftItemHolder();
                // The holder is also the click listener, so a tap opens details for whatever gift
                // was last bound to this cell.
                convertView.setOnClickListener(holder);
                holder.iconView = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView)convertView.findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            } else {
                holder = (GiftItemHolder)convertView.getTag();
            }
            CommandEntry item = data.gifts.get(position);
            holder.bind(item.label, item.count, item.level, item.iconUrl);
            return convertView;
        }

        class GiftItemHolder implements View.OnClickListener {
            ImageView iconView;
            TextView countText;
            String itemName;
            int count;
            int itemId;
            String tipText;
            
            /**
             * Stores the gift's fields for the click handler. The third argument becomes itemId
             * and is also the key used to load the cimelia icon, and a count of 5 shows as "x5".
             */
            public void bind(String name, int amount, int bt, String iconUrl) {
                itemName = name;
                count = amount;
                itemId = bt;
                tipText = iconUrl;
                ImageLoader.loadImage(bt, ImageType.cimelia, iconView);
                countText.setText("x" + amount);
            }
            
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TreasureDetailWindow dialog =
                    new TreasureDetailWindow(DiamondActivityWindow.this.activity, getTabInfo(),
                        itemName, count, itemId, tipText);
                windowController.showWindow(dialog);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // savedPosition changes only when scrolling settles to idle, while savedTop is read from
        // the first visible child on every state change.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            savedPosition = view.getFirstVisiblePosition();
        }
        savedTop = view.getChildAt(0).getTop();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (activityInfo.hasCountDown) {
            // 1秒更新一次
            activityInfo.remainingTime -= 1000L;
            if (activityInfo.remainingTime < 0) {
                activityInfo.remainingTime = 0;
            }
            if (countDownText != null) {
                countDownText.setText(activity.getResources().getString(R.string.S10610) + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
            }
        }
    }
}
