/*
 * Shows one activity's ranking in pages of ten rows, plus up to six reward grids and an optional
 * countdown. loadData sends command 0x5600 for this window's group. onCmmandFinished stores the
 * reply as rankData and, unless its rank is zero, builds the view through showRank and
 * buildRankView. buildRankView binds the fixed row and grid views, computes pageCount and calls
 * refreshPage. The previous and next buttons move currentPage and refresh the rows. Once built,
 * the window joins the ObserverRelay, whose timer ticks drive update to count down
 * rankArgs.remainingTime.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameVerticalScrollView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActionMapPacket;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class TargetRankWindow extends NetWindow implements Observer {
    /**
     * Grid adapter for one reward group. position is the index into steps, fixed when the
     * adapter is created.
     */
    public class RewardAdapter extends BaseAdapter {
        /**
         * Index of the reward group in steps that this adapter shows; getCount and getView both
         * read the group at this index.
         */
        public int position;

        public RewardAdapter(int index) {
            position = index;
        }

        @Override
        public int getCount() {
            // One cell per unit of the group's mode value. getView indexes conditions by cell
            // position, so conditions needs at least mode entries.
            return rankData.getAction(rankType).steps.get(position).mode;
        }

        @Override
        public Object getItem(int idx) {
            return idx;
        }

        @Override
        public long getItemId(int idx) {
            return idx;
        }

        @Override
        public View getView(int idx, View view, ViewGroup arg2) {
            RewardItemHolder itemHolder = null;
            // Only a freshly inflated cell builds a holder and registers it as the click listener.
            // A recycled cell reuses the holder stored in its tag, and its sizes were already
            // shrunk.
            if (view == null) {
                itemHolder = new RewardItemHolder();
                view = View.inflate(activity, R.layout.treasure_item_small, null);
                view.setOnClickListener(itemHolder);
                View holderBg = view.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams bgLayoutParams = holderBg.getLayoutParams();
                // Compound assignment on the int sizes truncates, e.g. a 100 px width becomes 60.
                // Doing this only on inflation keeps recycled cells from shrinking again.
                bgLayoutParams.width *= 0.6F;
                bgLayoutParams.height *= 0.6F;
                itemHolder.icon = (ImageView) view.findViewById(R.id.treasure_item_icon);
                // The icon is scaled separately by the same 0.6 factor so it fits the reduced
                // background.
                itemHolder.icon.setScaleX(0.6F);
                itemHolder.icon.setScaleY(0.6F);
                itemHolder.countText = (TextView) view.findViewById(R.id.treasure_item_count);
                view.setTag(itemHolder);
            } else {
                itemHolder = (RewardItemHolder) view.getTag();
            }
            // The cell's data is the condition at this cell position inside the adapter's fixed
            // group.
            ActionMapPacket.ActionGroup.ActionStep step =
                    rankData.getAction(rankType).steps.get(position).conditions.get(idx);
            // step.min serves both as the image id here and as the item id passed to bind below.
            ImageLoader.loadImage(step.min, ImageType.cimelia, itemHolder.icon);
            // The count label stays hidden in the grid; the count is kept in the holder only for
            // the detail window.
            itemHolder.countText.setVisibility(View.GONE);
            // Rebinding on every call means a recycled cell's click always opens the entry it
            // currently shows.
            itemHolder.bind(step.key, step.min, step.max, step.value);
            return view;
        }

        /**
         * Holds a cell's views and the item it shows, and opens that item's detail window when the
         * cell is clicked.
         */
        class RewardItemHolder implements View.OnClickListener {
            TextView countText;
            ImageView icon;
            int itemCount;
            String itemDetail;
            int itemId;
            String itemName;

            /**
             * getView passes the step's key, min, max and value here as name, id, count and
             * detail.
             */
            public void bind(String itemName, int id, int count, String detail) {
                this.itemName = itemName;
                this.itemId = id;
                this.itemCount = count;
                this.itemDetail = detail;
            }

            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The detail window gets this window's tab info and the values last bound into
                // this holder.
                TreasureDetailWindow detailWindow =
                        new TreasureDetailWindow(activity, TargetRankWindow.this.getTabInfo(), this.itemName,
                                this.itemId, this.itemCount, this.itemDetail);
                windowController.showWindow(detailWindow);
            }
        }
    }

    private TextView[] countTexts;
    private TextView countDownText;
    private Button nextButton;
    /**
     * Zero-based page shown by refreshPage; previousPage and nextPage keep it between 0 and
     * pageCount - 1 when pageCount is positive.
     */
    private int currentPage;
    private TextView[] rankTexts;
    private Button previousButton;
    private int rankType;
    private TextView[] nameTexts;
    private TextView myRankText;
    /**
     * Number of ten-row pages, derived from the action's flags value; 0 or 1 disables both paging
     * buttons.
     */
    private int pageCount;
    /**
     * Activity arguments passed in. update decrements their remainingTime in place, so the change
     * is visible to any other holder of this object.
     */
    private ActivityData rankArgs;
    /**
     * Reply to command 0x5600; it stays null until onCmmandFinished stores it, and buildRankView
     * and refreshPage read it without checking.
     */
    private ActionMapPacket rankData;
    private GameVerticalScrollView rankScrollView;
    private ImageView[] headIcons;
    private ImageView[] rankBackgrounds;
    private LinearLayout[] itemLayouts;
    private LinearLayout[] rewardLayouts;
    private GridView[] rewardGrids;
    private RewardAdapter[] rewardAdapters;
    private TextView[] rewardTitles;
    /**
     * Relay supplied by the caller; buildRankView adds this window to it so timer ticks reach
     * update.
     */
    private ObserverRelay observerRelay;

    /**
     * Stores the arguments only; no rank views exist until the command reply arrives and
     * buildRankView runs.
     */
    public TargetRankWindow(ActivityData rankArgs, ObserverRelay observerRelay) {
        this.rankType = rankArgs.type;
        this.setTitle(rankArgs.title);
        this.rankArgs = rankArgs;
        this.observerRelay = observerRelay;
    }

    @Override
    public View getTabView(boolean refresh) {
        // The tab background is refreshed after the base class has built the tab view.
        View view = super.getTabView(refresh);
        this.refreshView();
        return view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {

    }

    public void refreshView() {
        this.setTabBackground(this.rankArgs.tabBackground);
    }

    public void showRank() {
        // Rebuilds all row and grid views from rankData and installs the result as the child view.
        this.setChildView(this.buildRankView());
    }

    /**
     * Requires rankData to be set. Looks up the ten rank rows and six reward slots by id, so the
     * layout must contain each of these ids. The view arrays are replaced on every call.
     */
    public View buildRankView() {
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.target_activities_rank_layout,
                null);
        TextView desText = (TextView) layout.findViewById(R.id.des_text);
        desText.setText(Html.fromHtml(this.rankData.getAction(this.rankType).title));
        this.rankScrollView = (GameVerticalScrollView) layout.findViewById(R.id.target_rank_scrollview);
        this.countDownText = (TextView) layout.findViewById(R.id.target_rank_count_down);
        this.myRankText = (TextView) layout.findViewById(R.id.tartget_rank_my_rank);
        this.previousButton = (Button) layout.findViewById(R.id.rank_page_previous);
        this.nextButton = (Button) layout.findViewById(R.id.rank_page_next);
        this.itemLayouts = new LinearLayout[10];
        this.itemLayouts[0] = (LinearLayout) layout.findViewById(R.id.target_rank_item_0);
        this.itemLayouts[1] = (LinearLayout) layout.findViewById(R.id.target_rank_item_1);
        this.itemLayouts[2] = (LinearLayout) layout.findViewById(R.id.target_rank_item_2);
        this.itemLayouts[3] = (LinearLayout) layout.findViewById(R.id.target_rank_item_3);
        this.itemLayouts[4] = (LinearLayout) layout.findViewById(R.id.target_rank_item_4);
        this.itemLayouts[5] = (LinearLayout) layout.findViewById(R.id.target_rank_item_5);
        this.itemLayouts[6] = (LinearLayout) layout.findViewById(R.id.target_rank_item_6);
        this.itemLayouts[7] = (LinearLayout) layout.findViewById(R.id.target_rank_item_7);
        this.itemLayouts[8] = (LinearLayout) layout.findViewById(R.id.target_rank_item_8);
        this.itemLayouts[9] = (LinearLayout) layout.findViewById(R.id.target_rank_item_9);
        this.rankTexts = new TextView[10];
        this.rankTexts[0] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_0);
        this.rankTexts[1] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_1);
        this.rankTexts[2] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_2);
        this.rankTexts[3] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_3);
        this.rankTexts[4] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_4);
        this.rankTexts[5] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_5);
        this.rankTexts[6] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_6);
        this.rankTexts[7] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_7);
        this.rankTexts[8] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_8);
        this.rankTexts[9] = (TextView) layout.findViewById(R.id.rank_player_item_ranking_9);
        this.nameTexts = new TextView[10];
        this.nameTexts[0] = (TextView) layout.findViewById(R.id.rank_player_item_name_0);
        this.nameTexts[1] = (TextView) layout.findViewById(R.id.rank_player_item_name_1);
        this.nameTexts[2] = (TextView) layout.findViewById(R.id.rank_player_item_name_2);
        this.nameTexts[3] = (TextView) layout.findViewById(R.id.rank_player_item_name_3);
        this.nameTexts[4] = (TextView) layout.findViewById(R.id.rank_player_item_name_4);
        this.nameTexts[5] = (TextView) layout.findViewById(R.id.rank_player_item_name_5);
        this.nameTexts[6] = (TextView) layout.findViewById(R.id.rank_player_item_name_6);
        this.nameTexts[7] = (TextView) layout.findViewById(R.id.rank_player_item_name_7);
        this.nameTexts[8] = (TextView) layout.findViewById(R.id.rank_player_item_name_8);
        this.nameTexts[9] = (TextView) layout.findViewById(R.id.rank_player_item_name_9);
        this.countTexts = new TextView[10];
        this.countTexts[0] = (TextView) layout.findViewById(R.id.rank_item_count_0);
        this.countTexts[1] = (TextView) layout.findViewById(R.id.rank_item_count_1);
        this.countTexts[2] = (TextView) layout.findViewById(R.id.rank_item_count_2);
        this.countTexts[3] = (TextView) layout.findViewById(R.id.rank_item_count_3);
        this.countTexts[4] = (TextView) layout.findViewById(R.id.rank_item_count_4);
        this.countTexts[5] = (TextView) layout.findViewById(R.id.rank_item_count_5);
        this.countTexts[6] = (TextView) layout.findViewById(R.id.rank_item_count_6);
        this.countTexts[7] = (TextView) layout.findViewById(R.id.rank_item_count_7);
        this.countTexts[8] = (TextView) layout.findViewById(R.id.rank_item_count_8);
        this.countTexts[9] = (TextView) layout.findViewById(R.id.rank_item_count_9);
        this.headIcons = new ImageView[10];
        this.headIcons[0] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_0);
        this.headIcons[1] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_1);
        this.headIcons[2] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_2);
        this.headIcons[3] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_3);
        this.headIcons[4] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_4);
        this.headIcons[5] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_5);
        this.headIcons[6] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_6);
        this.headIcons[7] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_7);
        this.headIcons[8] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_8);
        this.headIcons[9] = (ImageView) layout.findViewById(R.id.rank_player_head_icon_9);
        this.rankBackgrounds = new ImageView[10];
        this.rankBackgrounds[0] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_0);
        this.rankBackgrounds[1] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_1);
        this.rankBackgrounds[2] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_2);
        this.rankBackgrounds[3] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_3);
        this.rankBackgrounds[4] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_4);
        this.rankBackgrounds[5] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_5);
        this.rankBackgrounds[6] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_6);
        this.rankBackgrounds[7] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_7);
        this.rankBackgrounds[8] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_8);
        this.rankBackgrounds[9] = (ImageView) layout.findViewById(R.id.rank_player_item_rankbg_9);
        this.rewardLayouts = new LinearLayout[6];
        this.rewardGrids = new GridView[6];
        this.rewardAdapters = new RewardAdapter[6];
        this.rewardTitles = new TextView[6];
        this.rewardLayouts[0] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_0);
        this.rewardLayouts[1] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_1);
        this.rewardLayouts[2] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_2);
        this.rewardLayouts[3] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_3);
        this.rewardLayouts[4] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_4);
        this.rewardLayouts[5] = (LinearLayout) layout.findViewById(R.id.rank_reward_layout_5);
        this.rewardGrids[0] = (GridView) layout.findViewById(R.id.target_rank_rewards_0);
        this.rewardGrids[1] = (GridView) layout.findViewById(R.id.target_rank_rewards_1);
        this.rewardGrids[2] = (GridView) layout.findViewById(R.id.target_rank_rewards_2);
        this.rewardGrids[3] = (GridView) layout.findViewById(R.id.target_rank_rewards_3);
        this.rewardGrids[4] = (GridView) layout.findViewById(R.id.target_rank_rewards_4);
        this.rewardGrids[5] = (GridView) layout.findViewById(R.id.target_rank_rewards_5);
        this.rewardTitles[0] = (TextView) layout.findViewById(R.id.target_rank_one_reward);
        this.rewardTitles[1] = (TextView) layout.findViewById(R.id.target_rank_two_reward);
        this.rewardTitles[2] = (TextView) layout.findViewById(R.id.target_rank_three_reward);
        this.rewardTitles[3] = (TextView) layout.findViewById(R.id.target_rank_four_reward);
        this.rewardTitles[4] = (TextView) layout.findViewById(R.id.target_rank_five_reward);
        this.rewardTitles[5] = (TextView) layout.findViewById(R.id.target_rank_six_reward);
        // The countdown label is filled only for timed activities; otherwise it keeps its layout
        // text.
        if (this.rankArgs.hasCountDown) {
            this.countDownText.setText(String.valueOf(activity.getResources().getString(R.string.S10610))
                    + UiDrawUtil.formatRemaining(this.rankArgs.remainingTime));
        }

        this.currentPage = 0;
        // Ten rows per page, rounded up. For example, flags 25 gives ceil(2.5) = 3 pages and flags
        // 0 gives 0 pages.
        this.pageCount = (int) Math.ceil((double) this.rankData.getAction(this.rankType).flags / 10.0D);
        // An activeIndex of -1 selects the message without a number; any other value is formatted
        // into the player's rank text.
        if (this.rankData.getAction(this.rankType).activeIndex != -1) {
            this.myRankText.setText(String
                    .format(activity.getResources().getString(R.string.nv01s715),
                            this.rankData.getAction(this.rankType).activeIndex));
        } else {
            this.myRankText.setText(String
                    .format(activity.getResources().getString(R.string.nv01s716)));
        }

        // Fills the first page before the paging listeners are attached; refreshPage needs the row
        // arrays found above.
        this.refreshPage();
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TargetRankWindow.this.previousPage();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TargetRankWindow.this.nextPage();
            }
        });
        // All six slots are walked. Slots beyond the number of groups in steps are hidden with
        // INVISIBLE, which keeps their space in the layout.
        int rewardGridsLength = this.rewardGrids.length;

        for (int i = 0; i < rewardGridsLength; ++i) {
            if (i >= this.rankData.getAction(this.rankType).steps.size()) {
                this.rewardLayouts[i].setVisibility(View.INVISIBLE);
            } else {
                this.rewardLayouts[i].setVisibility(View.VISIBLE);
                ActionMapPacket.ActionGroup group =
                        this.rankData.getAction(this.rankType).steps.get(i);
                // A group spanning more than one place gets a range title. For example, stepIndex
                // 4 and kind 10 give 10 - 4 = 6, so the range format is used. When kind equals
                // stepIndex, the single-place format with kind is used.
                if (group.kind - group.stepIndex >= 1) {
                    this.rewardTitles[i].setText(
                            String.format(
                                    activity.getResources().getString(R.string.nv01s714),
                                    group.stepIndex,
                                    group.kind));
                } else {
                    this.rewardTitles[i].setText(
                            String.format(
                                    activity.getResources().getString(R.string.nv01s713),
                                    group.kind));
                }

                // A transparent selector removes the grid's default touch highlight.
                this.rewardGrids[i].setSelector(new ColorDrawable(0));
                // Each adapter is fixed to its slot index, which is also the group's index in
                // steps.
                this.rewardAdapters[i] = new RewardAdapter(i);
                this.rewardGrids[i].setAdapter(this.rewardAdapters[i]);
            }
        }

        // The relay skips an observer that is already present, so rebuilding the view does not
        // double the countdown speed.
        this.observerRelay.addObserver(this);
        return layout;
    }

    /**
     * Sets the paging buttons for the current page and fills the ten rows from rewards, starting
     * at index currentPage * 10.
     */
    public void refreshPage() {
        // With 0 or 1 page both buttons are off. Otherwise, e.g. with pageCount 3, page 0 disables
        // only previous and page 2 disables only next.
        if (this.pageCount != 1 && this.pageCount != 0) {
            this.previousButton.setEnabled(this.currentPage != 0);
            this.nextButton.setEnabled(this.currentPage != this.pageCount - 1);
        } else {
            this.previousButton.setEnabled(false);
            this.nextButton.setEnabled(false);
        }

        int length = this.rankTexts.length;

        for (int i = 0; i < length; ++i) {
            // When flags is not positive, no row is touched and each keeps its inflated
            // visibility.
            if (this.rankData.getAction(this.rankType).flags > 0) {
                // Rows past the end of rewards are hidden, so a short last page shows only its
                // real entries.
                if (this.currentPage * 10 + i >= this.rankData.getAction(this.rankType).rewards
                        .size()) {
                    this.itemLayouts[i].setVisibility(View.GONE);
                } else {
                    this.itemLayouts[i].setVisibility(View.VISIBLE);
                    ActionMapPacket.ActionItem id =
                            this.rankData.getAction(this.rankType).rewards.get(this.currentPage * 10
                                    + i);
                    // Even and odd rows alternate between the light and dark list backgrounds.
                    int rankNum = i % 2 == 0 ? R.drawable.bg_selector_list_item :
                            R.drawable.bg_selector_list_item_dark;
                    this.itemLayouts[i].setBackgroundResource(rankNum);
                    // rankNum is reused to hold the entry's serial, which is shown as the row's
                    // rank text.
                    rankNum =
                            this.rankData.getAction(this.rankType).rewards.get(this.currentPage * 10 + i).serial;
                    // Serials 1 to 3 use the first three images of RankWindow.RANK_BG_IDS; any
                    // other serial hides the badge but keeps its space.
                    if (rankNum == 1) {
                        this.rankBackgrounds[i].setImageResource(RankWindow.RANK_BG_IDS[0]);
                        this.rankBackgrounds[i].setVisibility(View.VISIBLE);
                    } else if (rankNum == 2) {
                        this.rankBackgrounds[i].setImageResource(RankWindow.RANK_BG_IDS[1]);
                        this.rankBackgrounds[i].setVisibility(View.VISIBLE);
                    } else if (rankNum == 3) {
                        this.rankBackgrounds[i].setImageResource(RankWindow.RANK_BG_IDS[2]);
                        this.rankBackgrounds[i].setVisibility(View.VISIBLE);
                    } else {
                        this.rankBackgrounds[i].setVisibility(View.INVISIBLE);
                    }

                    this.rankTexts[i].setText(String.valueOf(rankNum));
                    // The head image is looked up by the entry's typeId.
                    ImageLoader.loadImage(id.typeId, ImageType.head, this.headIcons[i]);
                    this.nameTexts[i].setText(id.label);
                    this.countTexts[i].setText(String.valueOf(id.amount));
                }
            }
        }
    }

    /**
     * On page 0 the page does not move, but the rows are still refreshed and the list is still
     * scrolled.
     */
    public void previousPage() {
        if (this.currentPage > 0) {
            --this.currentPage;
        }

        this.refreshPage();
        // scroll back to the top of the list
        this.rankScrollView.fullScroll(33);
    }

    @Override
    public void onHide() {

    }

    public void nextPage() {
        // Clamped at the last page. With pageCount 0 the test currentPage < -1 is false, so the
        // page never moves.
        if (this.currentPage < this.pageCount - 1) {
            ++this.currentPage;
        }

        this.refreshPage();
        // scroll back to the top of the list
        this.rankScrollView.fullScroll(33);
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    @Override
    public void loadData() {
        ((ActionMapPacket) CommandManager.getInstance().getCommand(0x5600)).setGroupId(this.rankType);
        // The reply comes back through onCmmandFinished with this window as the listener.
        CommandManager.getInstance().sendCommands(this, new int[] {0x5600});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Only protocol 0x5600 is handled; other commands fall through unchanged.
        switch (command.protocolId) {
            case 0x5600:
                this.rankData = (ActionMapPacket) command;
                // A zero rank field is treated as an invalid reply. A toast is shown, and the
                // content, rank view and relay registration are all skipped.
                if (this.rankData.getAction(this.rankType).rank == 0) {
                    MainUi.getInstance().animToast.showToast("COUNT 0 ERROR");
                    return;
                }

                // Content is shown first, then the rank view is built and set as the child view.
                this.showContent();
                this.showRank();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object valu) {
        // Ticks change nothing for activities without a countdown.
        if (this.rankArgs.hasCountDown) {
            // Each tick subtracts 1000 and clamps at zero. For example, 1500 becomes 500, then 0,
            // and stays 0 on later ticks.
            this.rankArgs.remainingTime -= 1000;
            if (this.rankArgs.remainingTime < 0) {
                this.rankArgs.remainingTime = 0;
            }

            // The label is rewritten only when buildRankView has found it.
            if (this.countDownText != null) {
                this.countDownText.setText(String.valueOf(this.activity.getResources()
                        .getString(R.string.S10610))
                        + UiDrawUtil.formatRemaining(this.rankArgs.remainingTime));
            }
        }
    }
}
