/*
 * Shows a daily login reward tab: an HTML description in a WebView, a grid of day cells, a grid of
 * the selected day's reward items and one claim button, all fed by the group packet from command
 * 22010. createContentView must run first, because it fetches that packet, picks the starting day
 * from readyCount and wires the button. Tapping a day cell moves currentDay, switches the reward
 * grid to that day and rebuilds the button. The button sends command 22011. On success,
 * onCmmandFinished marks the claimed group, advances currentDay and recounts claimable days for
 * the tab icon. onExit destroys the WebView.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.GroupListPacket;
import com.belleria.war2victory.net.packet.ModeSwitchPacket;
import com.belleria.war2victory.net.packet.RewardItem;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class SevenDaysLoginWindow extends GameWindow implements CommandListener {
    private ActivityData model;
    private WebView webView;
    /**
     * Endless rotation for the spinner. It starts in createContentView and again on each page
     * start, and it is cleared when a page finishes.
     */
    protected Animation loadingAnimation;
    private View loadingView;
    private ImageView loadingImage;
    private RewardAdapter rewardAdapter;
    private DayAdapter dayAdapter;
    private GroupListPacket info;
    private Button getRewardButton;
    private GridView rewardGrid;
    private GridView dayGrid;
    /**
     * Index of the highlighted day. Day cells show the tag mark where it equals their position,
     * and a successful claim advances it by one, up to 6.
     */
    private int currentDay;
    /**
     * Index of the day whose claim was last sent. The reply handler reads it to find which group
     * to show and mark.
     */
    private int selectedIndex;

    public SevenDaysLoginWindow(GameActivity activity, ActivityData tabInfo) {
        super(activity);
        setTitle(tabInfo.title);
        model = tabInfo;
    }

    @Override
    public View getTabView(boolean isBtnTab) {
        View view = super.getTabView(isBtnTab);
        refresh();
        return view;
    }

    /**
     * Switches the reward grid to another day index and redraws it. getCount and getView read day
     * on every pass.
     */
    public void setRewardDay(int day) {
        rewardAdapter.day = day;
        rewardAdapter.notifyDataSetChanged();
    }

    public void updateRewardButton(final GroupListPacket.Group reward, int day) {
        boolean isGetted;

        // A day is claimable only when its group is unclaimed (ready 0) and flagA has reached the
        // 1-based day. For example, flagA 2 allows indices 0 and 1.
        if (reward.ready == 0 && info.flagA >= day + 1) {
            isGetted = true;
        } else {
            isGetted = false;
        }

        getRewardButton.setEnabled(isGetted);

        if (isGetted) {
            getRewardButton.setText(R.string.get_reward);
        } else {
            // A day not reached yet keeps the claim text on a disabled button. A reached day whose
            // reward is already taken shows the already-claimed text.
            if (info.flagA < day + 1) {
                getRewardButton.setText(R.string.get_reward);
            } else {
                getRewardButton.setText(R.string.already_get);
            }
        }

        // Each call replaces the listener, so a click always claims the day passed in last.
        getRewardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ModeSwitchPacket packet = (ModeSwitchPacket) CommandManager.getInstance().getCommand(22011);
                // The request carries the 1-based day, while selectedIndex keeps the 0-based index
                // for the reply handler.
                packet.setMode((byte) (day + 1));
                selectedIndex = day;
                CommandManager.getInstance().sendCommands(SevenDaysLoginWindow.this, new int[] {22011});
            }
        });
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {
        // The WebView is unusable after destroy. createContentView is the only place in this
        // window that assigns a new one.
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onRefresh() {
    }

    public void refresh() {
        loadTabIcon(model.iconId);
    }

    @Override
    protected View createContentView() {
        info = (GroupListPacket) CommandManager.getInstance().getCommand(22010);
        View contentView = View.inflate(activity, R.layout.activity_sevendays_login, null);
        webView = (WebView) contentView.findViewById(R.id.sevendays_webview);
        // The packet's name is loaded as HTML, with a link to a stylesheet in the app's assets
        // inserted at the front.
        StringBuilder b = new StringBuilder(info.name);
        b.insert(0,
                "<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />");
        webView.loadDataWithBaseURL(null, b.toString(), "text/html", "utf-8", null);
        // Color 0 is transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(false);
        // swallow move events so the page cannot be scrolled
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                // Only move events are consumed. Taps and other actions still reach the WebView.
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // The custom client keeps link navigation inside this WebView and toggles the loading
        // view.
        webView.setWebViewClient(new SevenDaysWebViewClient());
        webView.setLongClickable(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // initialize loading parameters
        loadingView = contentView.findViewById(R.id.loading_view);
        loadingImage = (ImageView) contentView.findViewById(R.id.loading_image_view);
        // One full turn around the image's center every second, repeated until a page finishes.
        loadingAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(loadingAnimation);

        // initialize gridviews
        getRewardButton = (Button) contentView.findViewById(R.id.sevendays_get_button);

        rewardGrid = (GridView) contentView.findViewById(R.id.rewards_buttons);
        dayGrid = (GridView) contentView.findViewById(R.id.sevendays_buttons);
        rewardGrid.setSelector(new ColorDrawable(0));
        dayGrid.setSelector(new ColorDrawable(0));
        // readyCount picks the starting day and is capped at 6. Only the reward adapter's copy is
        // also raised to 0 when the value is negative.
        byte day = info.readyCount;
        if (day > 6) {
            day = 6;
        }
        currentDay = day;
        rewardAdapter = new RewardAdapter(this, day < 0 ? 0 : day);
        dayAdapter = new DayAdapter(this);
        rewardGrid.setAdapter(rewardAdapter);
        dayGrid.setAdapter(dayAdapter);

        // valueAt takes a 0-based index, so the starting day's group is the day-th entry.
        GroupListPacket.Group reward = info.groups.valueAt(day);
        boolean isGetted;

        // The same claimability test as in updateRewardButton, applied here to the starting day.
        if (reward.ready == 0 && info.flagA >= day + 1) {
            isGetted = true;
        } else {
            isGetted = false;
        }

        getRewardButton.setEnabled(isGetted);

        if (isGetted) {
            getRewardButton.setText(R.string.get_reward);
        } else {
            if (info.flagA < day + 1) {
                getRewardButton.setText(R.string.get_reward);
            } else {
                getRewardButton.setText(R.string.already_get);
            }
        }

        // A final copy of the day, so the click listener can capture it after this method returns.
        final byte targetDay = day;
        getRewardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ModeSwitchPacket packet = (ModeSwitchPacket) CommandManager.getInstance().getCommand(22011);
                packet.setMode((byte) (targetDay + 1));
                selectedIndex = targetDay;
                CommandManager.getInstance().sendCommands(SevenDaysLoginWindow.this, new int[] {22011});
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
    public void onCmmandFinished(NetCommand msg) {
        // Only replies for command 22011 are handled here.
        switch (msg.protocolId) {
            case 22011: {
                activity.hideLoading();
                if (msg.stateCode == 1) {

                    ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();
                    // selectedIndex, set when the request was sent, picks the group whose members
                    // become the reward list.
                    GroupListPacket.Group group = info.groups.valueAt(selectedIndex);
                    for (int i = 0; i < group.memberCount; i++) {
                        RewardItem item = group.members.get(i);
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
                    // Marks the group claimed, so its day cell shows the received mark and the
                    // recount below skips it.
                    group.ready = 1;

                    // At index 6 there is no next day, so the button is just disabled. Otherwise
                    // the highlight moves from currentDay, not from selectedIndex, one step on
                    // (for example from 2 to 3), and the day grid, reward grid and button follow.
                    if (currentDay >= 6) {
                        getRewardButton.setEnabled(false);
                        getRewardButton.setText(R.string.already_get);
                    } else {
                        currentDay++;
                        dayAdapter.notifyDataSetChanged();
                        // The grid is switched only when it shows a different day, which saves a
                        // needless redraw.
                        if (rewardAdapter.day != currentDay) {
                            setRewardDay(currentDay);
                        }
                        updateRewardButton(info.groups.valueAt(currentDay), currentDay);
                    }

                    // The group is removed and put back under the same key, so the collection
                    // keeps that key with the updated object.
                    int key = info.groups.keyAt(selectedIndex);
                    info.groups.remove(key);
                    info.groups.put(key, group);

                    // count the days whose reward can still be claimed
                    int size = info.groups.size();
                    int redPoint = 0;
                    for (int i = 0; i < size; i++) {
                        // The index i is used as the day number. flagA - 1 >= i is the same as
                        // flagA >= i + 1, the test used for the button.
                        if (info.groups.valueAt(i).ready == 0 && info.flagA - 1 >= i) {
                            redPoint++;
                        }
                    }

                    // The tab icon stays on while any day is still claimable and goes off when
                    // none is left.
                    if (redPoint > 0) {
                        setIconVisible(true);
                    } else {
                        setIconVisible(false);
                    }
                } else {
                    MainUi.getInstance().animToast.showToast(msg.errorMessage);
                }
                break;
            }
        }

    }

    /**
     * Adapter for the selected day's rewards. getCount looks the group up by key with get(day) and
     * returns 0 when that key holds nothing. getView reads the group by index with valueAt(day).
     */
    public class RewardAdapter extends BaseAdapter {
        public int day;
        public SevenDaysLoginWindow owner;

        public RewardAdapter(SevenDaysLoginWindow activityListWindow, int day) {
            owner = activityListWindow;
            this.day = day;
        }

        @Override
        public int getCount() {
            return info.groups.get(day) != null ? info.groups.get(day).memberCount : 0;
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
        public View getView(int position, View convertView, ViewGroup group) {
            RewardItemHolder holder = null;
            if (convertView == null) {
                holder = new RewardItemHolder(owner, position);
                convertView = View.inflate(activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                FrameLayout bgLayout = (FrameLayout) convertView.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();
                // Shrinks the cell background to 70% of its layout size. The int dimension
                // truncates, so 100 becomes 70 and 45 becomes 31.
                lp.width *= 0.7f;
                lp.height *= 0.7f;
                bgLayout.setLayoutParams(lp);
                holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView) convertView.findViewById(R.id.treasure_item_count);

                convertView.setTag(holder);
            } else {
                holder = (RewardItemHolder) convertView.getTag();
            }
            RewardItem item = info.groups.valueAt(day).members.get(position);
            holder.bind(item.name, item.count, item.iconId, item.type);
            return convertView;
        }

        class RewardItemHolder implements android.view.View.OnClickListener {

            ImageView icon;
            TextView countText;
            int itemId;
            String itemName;
            String itemType;
            int position;
            int count;
            SevenDaysLoginWindow owner;

            public RewardItemHolder(SevenDaysLoginWindow owner, int position) {
                this.owner = owner;
                this.position = position;
            }

            public void bind(String itemName, int count, int itemId, String itemType) {

                this.itemName = itemName;

                this.count = count;

                this.itemId = itemId;

                this.itemType = itemType;

                ImageLoader.loadImage(itemId, ImageType.cimelia, icon);

                // The count is shown as "x" followed by the plain number, with no thousands
                // formatting.
                countText.setText("x" + count);

                // The icon is scaled on every bind, so a recycled cell keeps the 70% size.
                icon.setScaleX(0.7f);
                icon.setScaleY(0.7f);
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

    /**
     * Adapter for the day cells. The count comes from groupCount, and each cell binds the group at
     * its 0-based index.
     */
    public class DayAdapter extends BaseAdapter {
        public SevenDaysLoginWindow owner;

        public DayAdapter(SevenDaysLoginWindow activityListWindow) {
            owner = activityListWindow;
        }

        @Override
        public int getCount() {
            return info.groupCount;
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
            DayItemHolder holder = null;
            if (convertView == null) {
                // The holder keeps the position it was created for. bind and onClick use this
                // stored position, not the position passed to later getView calls.
                holder = new DayItemHolder(owner, position);
                convertView = View.inflate(activity, R.layout.treasure_item_big, null);
                convertView.setOnClickListener(holder);
                FrameLayout bgLayout = (FrameLayout) convertView.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();
                lp.width *= 0.7f;
                lp.height *= 0.7f;
                bgLayout.setLayoutParams(lp);
                holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
                holder.receivedMark = (ImageView) convertView
                        .findViewById(R.id.treasure_item_received);

                holder.tagMark = (ImageView) convertView.findViewById(R.id.treasure_item_tag);

                holder.nameText = (TextView) convertView.findViewById(R.id.treasure_item_name);
                holder.icon.setScaleX(0.7f);
                holder.icon.setScaleY(0.7f);
                holder.tagMark.setScaleX(0.7f);
                holder.tagMark.setScaleY(0.7f);
                convertView.setTag(holder);
            } else {
                holder = (DayItemHolder) convertView.getTag();
            }
            holder.bind(info.groups.valueAt(position));
            return convertView;
        }

        class DayItemHolder implements View.OnClickListener {

            ImageView icon;
            ImageView receivedMark;
            ImageView tagMark;
            TextView nameText;

            GroupListPacket.Group dayInfo;

            int position;

            SevenDaysLoginWindow owner;

            public DayItemHolder(SevenDaysLoginWindow owner, int position) {
                this.owner = owner;
                this.position = position;
            }

            public void bind(GroupListPacket.Group dayInfo) {
                this.dayInfo = dayInfo;
                // Each day cell shows the image for its group's leaderId.
                ImageLoader.loadImage(dayInfo.leaderId, ImageType.cimelia, icon);
                if (dayInfo.ready == 1) {
                    receivedMark.setVisibility(View.VISIBLE);
                } else {
                    receivedMark.setVisibility(View.GONE);
                }
                // Only the cell at currentDay shows the tag mark. Clicks and claims change
                // currentDay and redraw every cell.
                if (currentDay == position) {
                    tagMark.setVisibility(View.VISIBLE);
                } else {
                    tagMark.setVisibility(View.GONE);
                }
                nameText.setText(String
                        .format(activity.getResources().getString(R.string.day_num), position + 1));
                nameText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

                // A claimable day turns the tab icon on. bind never turns it off; only the claim
                // reply does that.
                if (dayInfo.ready == 0 && info.flagA >= position + 1) {
                    setIconVisible(true);
                }
            }

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                currentDay = position;
                // This is the enclosing DayAdapter's notifyDataSetChanged, so every day cell is
                // redrawn and the tag mark moves.
                notifyDataSetChanged();
                if (owner.rewardAdapter.day != position) {
                    owner.setRewardDay(position);
                }
                updateRewardButton(dayInfo, position);
            }
        }

    }

    /**
     * Web client that keeps navigation inside the window's WebView and shows the loading view from
     * page start until page finish.
     */
    private class SevenDaysWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded in this WebView, and returning true stops the default handling
            // from passing it elsewhere.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingImage.startAnimation(loadingAnimation);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingImage.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

}
