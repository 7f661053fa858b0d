/*
 * Requests ranking data for one activity with protocol 22028 and shows it as a fixed page of ten
 * rank rows plus up to six reward tiers. loadData sets the activity id on the command and sends
 * it. onCmmandFinished stores the reply in rankData, then createView binds the layout's slots into
 * parallel arrays and draws the first page. updatePage maps the ten slots onto entries
 * currentPage*10 to currentPage*10+9, and previousPage and nextPage move currentPage within 0 to
 * pageCount-1 and redraw. Each reward tier gets its own RewardAdapter keyed by tier index, and
 * notifications from the relay tick the countdown through update.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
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
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.TargetRankData;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.rank.RankWindow;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * NetWindow tab that also observes the relay passed in, so update receives the countdown ticks.
 */
public class TargetRankWindow2 extends NetWindow implements Observer {
    private ActivityData activityInfo;
    /**
     * Relay supplied by the creator; createView adds this window to it.
     */
    private ObserverRelay listener;

    /**
     * 排行榜页面
     */
    private TextView countDownText;// 剩余时间
    private TextView myRankText;// 我的排名
    private Button previousButton;// 上一页
    private Button nextButton;// 下一页
    private TargetRankData rankData;// 数据实体
    /**
     * Copied from info.id; every getRankInfo lookup and the 22028 request use it.
     */
    private int activityId;
    /**
     * currentPage is the zero-based page of ten ranks; pageCount is derived from totalCount. Both
     * are reset in createView, and previousPage and nextPage keep currentPage between 0 and
     * pageCount - 1.
     */
    private int currentPage;
    private int pageCount;
    private TextView[] rankTexts;// 用于显示排名
    private ImageView[] headIcons;// 用于显示玩家头像
    private TextView[] nameTexts;// 用于显示玩家名字
    private TextView[] countTexts;// 用于显示积分
    private GridView[] rewardGrids;// 用于显示奖励
    private ImageView[] rankBgIcons;// 用于显示前三
    private LinearLayout[] itemLayouts;// 排名条目
    private TextView[] rewardTexts;// 标识奖励
    private RewardAdapter[] rewardAdapters;// 显示奖励用的适配器
    private LinearLayout[] rewardLayouts;// 具备多个类型奖励格子
    private GameVerticalScrollView rankScrollView;// 用于回到顶部
    
    public TargetRankWindow2(ActivityData info, ObserverRelay listener) {
        activityId = info.id;
        setTitle(info.title);
        activityInfo = info;
        this.listener = listener;
    }

    /**
     * Builds the tab through NetWindow, then loads the activity's tab icon before returning the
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
    }
    
    @Override
    public void onExit() {
    }
    
    @Override
    protected View createBottomView() {
        return null;
    }
    
    public void refresh() {
        loadTabIcon(activityInfo.iconId);
    }
    
    /**
     * Rebuilds the whole page from rankData and installs it as the window content; it is called
     * only after a successful 22028 reply.
     */
    public void showRankList() {
        setChildView(createView());
    }
    
    /**
     * Inflates the ranking layout, caches its fixed slots in arrays, draws the first page, wires
     * the paging buttons and fills the reward tiers. It reads rankData throughout, so rankData
     * must be set first.
     */
    public View createView() {
        ViewGroup rankLayout;
        rankLayout = (ViewGroup)View.inflate(this.activity, R.layout.target_activities_rank_layout, null);
        TextView descriptionText = (TextView)rankLayout.findViewById(R.id.des_text);
        CharSequence sequence = Html.fromHtml(rankData.getRankInfo(activityId).description);
        descriptionText.setText(sequence);
        rankScrollView = (GameVerticalScrollView)rankLayout.findViewById(R.id.target_rank_scrollview);// 滚动窗口
        countDownText = (TextView)rankLayout.findViewById(R.id.target_rank_count_down);// 剩余时间
        myRankText = (TextView)rankLayout.findViewById(R.id.tartget_rank_my_rank);// 我的排名
        previousButton = (Button)rankLayout.findViewById(R.id.rank_page_previous);
        nextButton = (Button)rankLayout.findViewById(R.id.rank_page_next);
        // 初始化排名
        itemLayouts = new LinearLayout[10];
        // Index i in every ten-element array refers to the same row, so updatePage fills row i
        // with a single index.
        itemLayouts[0] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_0);
        itemLayouts[1] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_1);
        itemLayouts[2] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_2);
        itemLayouts[3] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_3);
        itemLayouts[4] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_4);
        itemLayouts[5] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_5);
        itemLayouts[6] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_6);
        itemLayouts[7] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_7);
        itemLayouts[8] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_8);
        itemLayouts[9] = (LinearLayout)rankLayout.findViewById(R.id.target_rank_item_9);
        
        rankTexts = new TextView[10];
        rankTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_0);
        rankTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_1);
        rankTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_2);
        rankTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_3);
        rankTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_4);
        rankTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_5);
        rankTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_6);
        rankTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_7);
        rankTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_8);
        rankTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_player_item_ranking_9);
        nameTexts = new TextView[10];
        nameTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_0);
        nameTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_1);
        nameTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_2);
        nameTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_3);
        nameTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_4);
        nameTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_5);
        nameTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_6);
        nameTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_7);
        nameTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_8);
        nameTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_player_item_name_9);
        countTexts = new TextView[10];
        countTexts[0] = (TextView)rankLayout.findViewById(R.id.rank_item_count_0);
        countTexts[1] = (TextView)rankLayout.findViewById(R.id.rank_item_count_1);
        countTexts[2] = (TextView)rankLayout.findViewById(R.id.rank_item_count_2);
        countTexts[3] = (TextView)rankLayout.findViewById(R.id.rank_item_count_3);
        countTexts[4] = (TextView)rankLayout.findViewById(R.id.rank_item_count_4);
        countTexts[5] = (TextView)rankLayout.findViewById(R.id.rank_item_count_5);
        countTexts[6] = (TextView)rankLayout.findViewById(R.id.rank_item_count_6);
        countTexts[7] = (TextView)rankLayout.findViewById(R.id.rank_item_count_7);
        countTexts[8] = (TextView)rankLayout.findViewById(R.id.rank_item_count_8);
        countTexts[9] = (TextView)rankLayout.findViewById(R.id.rank_item_count_9);
        headIcons = new ImageView[10];
        headIcons[0] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_0);
        headIcons[1] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_1);
        headIcons[2] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_2);
        headIcons[3] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_3);
        headIcons[4] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_4);
        headIcons[5] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_5);
        headIcons[6] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_6);
        headIcons[7] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_7);
        headIcons[8] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_8);
        headIcons[9] = (ImageView)rankLayout.findViewById(R.id.rank_player_head_icon_9);
        rankBgIcons = new ImageView[10];
        rankBgIcons[0] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_0);
        rankBgIcons[1] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_1);
        rankBgIcons[2] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_2);
        rankBgIcons[3] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_3);
        rankBgIcons[4] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_4);
        rankBgIcons[5] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_5);
        rankBgIcons[6] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_6);
        rankBgIcons[7] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_7);
        rankBgIcons[8] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_8);
        rankBgIcons[9] = (ImageView)rankLayout.findViewById(R.id.rank_player_item_rankbg_9);
        
        // 排行奖励
        rewardLayouts = new LinearLayout[6];
        rewardGrids = new GridView[6];// 这里涉及到6张表格
        rewardAdapters = new RewardAdapter[6];
        rewardTexts = new TextView[6];// 涉及到6段文本描述
        
        // Each reward layout wraps one tier's caption and grid, so changing its visibility shows
        // or hides both together.
        rewardLayouts[0] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_0);
        rewardLayouts[1] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_1);
        rewardLayouts[2] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_2);
        rewardLayouts[3] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_3);
        rewardLayouts[4] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_4);
        rewardLayouts[5] = (LinearLayout)rankLayout.findViewById(R.id.rank_reward_layout_5);
        
        rewardGrids[0] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_0);
        rewardGrids[1] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_1);
        rewardGrids[2] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_2);
        rewardGrids[3] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_3);
        rewardGrids[4] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_4);
        rewardGrids[5] = (GridView)rankLayout.findViewById(R.id.target_rank_rewards_5);
        
        rewardTexts[0] = (TextView)rankLayout.findViewById(R.id.target_rank_one_reward);
        rewardTexts[1] = (TextView)rankLayout.findViewById(R.id.target_rank_two_reward);
        rewardTexts[2] = (TextView)rankLayout.findViewById(R.id.target_rank_three_reward);
        rewardTexts[3] = (TextView)rankLayout.findViewById(R.id.target_rank_four_reward);
        rewardTexts[4] = (TextView)rankLayout.findViewById(R.id.target_rank_five_reward);
        rewardTexts[5] = (TextView)rankLayout.findViewById(R.id.target_rank_six_reward);
        
        // 先判断是否有时间, 没时间就不显示
        if (activityInfo.hasCountDown) {
            // Only the text is set here; visibility stays as the layout defines it.
            countDownText
                .setText(activity.getResources().getString(R.string.S10610)
                    + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
        }
        
        // Paging restarts at the first page whenever the view is rebuilt.
        currentPage = 0;
        // The double cast keeps the division fractional so a partial page still counts: a
        // totalCount of 25 gives ceil(2.5) = 3 pages, 20 gives 2, and 0 gives 0. Integer division
        // would give 2 for 25.
        pageCount = (int)Math.ceil((double)rankData.getRankInfo(activityId).totalCount / 10);
        
        // The player's own rank text is hidden here and is not filled anywhere in this class.
        myRankText.setVisibility(View.INVISIBLE);
        
        // Draws the first page and sets the button states before the click listeners are attached.
        updatePage();
        previousButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
        // Only six tier slots exist, so a tier past index 5 is not shown; slots without a tier are
        // made INVISIBLE, which keeps their space in the layout.
        int len = rewardGrids.length;
        for (int index = 0; index < len; index++) {
            if (index >= rankData.getRankInfo(activityId).rewards.size()) {
                rewardLayouts[index].setVisibility(View.INVISIBLE);
            } else {
                rewardLayouts[index].setVisibility(View.VISIBLE);
                TargetRankData.RewardTier info = rankData.getRankInfo(activityId).rewards.get(index);
                // A tier spanning more than one rank uses the range text with both bounds, e.g.
                // minRank 4 and maxRank 10; when maxRank equals minRank, e.g. 1 and 1, the
                // single-rank text gets maxRank.
                if (info.maxRank - info.minRank >= 1) {
                    rewardTexts[index].setText(String.format(
                        activity.getResources().getString(R.string.nv01s714), info.minRank, info.maxRank));
                } else {
                    rewardTexts[index].setText(String.format(
                        activity.getResources().getString(R.string.nv01s713), info.maxRank));
                }
                // The transparent selector hides the grid's press highlight; each tier gets its
                // own adapter holding its tier index.
                rewardGrids[index].setSelector(new ColorDrawable(0));
                rewardAdapters[index] = new RewardAdapter(index);
                rewardGrids[index].setAdapter(rewardAdapters[index]);
            }
        }
        // Registers for countdown ticks; after this, every notification from the relay calls
        // update.
        listener.addObserver(this);
        return rankLayout;
    }
    
    // 维系分页的核心关键
    public void updatePage() {
        // With zero or one page, both buttons are disabled; otherwise previous is off only on the
        // first page and next only on the last. With 3 pages on page index 2, previous is enabled
        // and next is disabled.
        if (pageCount == 1 || pageCount == 0) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else {
            previousButton.setEnabled(currentPage != 0);
            nextButton.setEnabled(currentPage != (pageCount - 1));
        }
        int len = rankTexts.length;
        for (int index = 0; index < len; index++) {
            // When totalCount is zero or less, no slot is touched, so each keeps its layout state.
            if (rankData.getRankInfo(activityId).totalCount > 0) {
                // Slot index maps to entry currentPage*10+index, so on page 1 slot 3 shows entry
                // 13. Slots past the end of ranks collapse: with 25 entries, slots 5 to 9 are GONE
                // on the third page.
                if (currentPage * 10 + index >= rankData
                    .getRankInfo(activityId).ranks.size()) {
                    itemLayouts[index].setVisibility(View.GONE);
                } else {
                    itemLayouts[index].setVisibility(View.VISIBLE);
                    TargetRankData.RankEntry rankEntry =
                        rankData.getRankInfo(activityId).ranks.get(currentPage * 10 + index);
                    
                    // Row backgrounds alternate by slot, light on even slots and dark on odd ones.
                    int bgRes =
                        index % 2 == 0 ? R.drawable.bg_selector_list_item
                            : R.drawable.bg_selector_list_item_dark;
                    itemLayouts[index].setBackgroundResource(bgRes);
                    int rank =
                        rankData.getRankInfo(activityId).ranks.get(currentPage * 10 + index).rank;
                    // Ranks 1 to 3 show the matching background from RankWindow.RANK_BG_IDS; any
                    // other rank hides it, which also clears a badge left on this slot by another
                    // page.
                    if (rank == 1) {
                        rankBgIcons[index].setImageResource(RankWindow.RANK_BG_IDS[0]);
                        rankBgIcons[index].setVisibility(View.VISIBLE);
                    } else if (rank == 2) {
                        rankBgIcons[index].setImageResource(RankWindow.RANK_BG_IDS[1]);
                        rankBgIcons[index].setVisibility(View.VISIBLE);
                    } else if (rank == 3) {
                        rankBgIcons[index].setImageResource(RankWindow.RANK_BG_IDS[2]);
                        rankBgIcons[index].setVisibility(View.VISIBLE);
                    } else {
                        rankBgIcons[index].setVisibility(View.INVISIBLE);
                    }
                    rankTexts[index].setText(String.valueOf(rank));
                    // The head icon is loaded by the entry's badgeId as a badget image.
                    ImageLoader.loadImage(rankEntry.badgeId, ImageType.badget, headIcons[index]);
                    nameTexts[index].setText(rankEntry.name);
                    countTexts[index].setText(String.valueOf(rankEntry.count));
                }
            }
        }
    }
    
    /**
     * Steps back one page but stays at 0 on the first; it always redraws and scrolls the page back
     * to the top.
     */
    public void previousPage() {
        if (currentPage > 0) {
            currentPage--;
        }
        updatePage();
        rankScrollView.fullScroll(View.FOCUS_UP);
    }
    
    @Override
    public void onHide() {
        EventCenter.getInstance().deleteObserver(this);
    }
    
    /**
     * Advances at most to pageCount - 1; with 3 pages, a click on page index 2 only redraws and
     * scrolls to the top.
     */
    public void nextPage() {
        if (currentPage < pageCount - 1) {
            currentPage++;
        }
        updatePage();
        rankScrollView.fullScroll(View.FOCUS_UP);
    }
    
    /**
     * Grid adapter for one reward tier: rankIndex is the tier's position in rewards, getCount
     * reads that tier's count, and getView indexes that tier's items, so count and items must
     * agree.
     */
    public class RewardAdapter extends BaseAdapter {
        public int rankIndex;
        
        public RewardAdapter(int pos) {
            rankIndex = pos;
        }
        
        @Override
        public int getCount() {
            return rankData.getRankInfo(activityId).rewards.get(rankIndex).count;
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
            RewardItemHolder holder = null;
            // A new cell is inflated, shrunk and given a holder that also serves as its click
            // listener; a recycled cell reuses that holder from its tag.
            if (convertView == null) {
                holder = new RewardItemHolder();
                convertView =
                    View.inflate(TargetRankWindow2.this.activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                View itemBgView = convertView.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams params = itemBgView.getLayoutParams();
                // The background's layout params are scaled in place to 60 percent, e.g. 100 by
                // 100 px becomes 60 by 60, and the icon's scale is set to match.
                params.width = (int)(params.width * 0.6F);
                params.height = (int)(params.height * 0.6F);
                holder.iconView = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.iconView.setScaleX(0.6F);
                holder.iconView.setScaleY(0.6F);
                holder.countView = (TextView)convertView.findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            } else {
                holder = (RewardItemHolder)convertView.getTag();
            }
            TargetRankData.RewardTier.RewardItem item =
                rankData.getRankInfo(activityId).rewards.get(rankIndex).items.get(position);
            ImageLoader.loadImage(item.iconResId, ImageType.cimelia, holder.iconView);
            // Reward cells never show the item count.
            holder.countView.setVisibility(View.GONE);
            // bind stores item.itemId as itemId and item.iconResId as amount, and onClick hands
            // them to TreasureDetailWindow in that order after the name.
            holder.bind(item.name, item.itemId, item.iconResId, item.tipText);
            return convertView;
        }
        
        class RewardItemHolder implements View.OnClickListener {
            ImageView iconView;
            TextView countView;
            String itemName;
            int itemId;
            int amount;
            String tipText;
            
            /**
             * Only stores the fields for the click handler; the icon itself is loaded in getView.
             */
            public void bind(String n, int bignumIndex, int ind, String desc) {
                itemName = n;
                itemId = bignumIndex;
                amount = ind;
                tipText = desc;
            }
            
            @Override
            public void onClick(View v) {
                // Plays the button sound, then asks the window controller to show a
                // TreasureDetailWindow built from the stored fields.
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TreasureDetailWindow dialog =
                    new TreasureDetailWindow(TargetRankWindow2.this.activity, getTabInfo(), itemName,
                        itemId, amount, tipText);
                windowController.showWindow(dialog);
            }
        }
    }
    
    /**
     * The id must be set on the 22028 command object before sendCommands, so that the reply
     * handled in onCmmandFinished carries this activity's data.
     */
    @Override
    public void loadData() {
        // 设置要请求的活动编号并注册监听
        ((TargetRankData)CommandManager.getInstance().getCommand(22028)).setActivityId(activityId);
        Log.d("Prot", "doProtocol 22028 send");
        CommandManager.getInstance().sendCommands(this,
            new int[] {
                22028
            });
    }
    
    @Override
    public void onCmmandFinished(NetCommand c) {
        Log.d("Prot", "doProtocol " + c.protocolId + "onCommandFinished");
        switch (c.protocolId) {
            case 22028:
                rankData = (TargetRankData)c;
                // A zero code stops here with a toast; showContent and showRankList are skipped,
                // so the ranking page is not built.
                if (rankData.getRankInfo(activityId).code == 0) {
                    MainUi.getInstance().animToast.showToast("COUNT 0 ERROR");
                    return;
                }
                showContent();
                showRankList();
                break;
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Each tick takes 1000 ms off the remaining time, floored at zero: 1500 ms becomes 500 ms,
        // then 0. The text is redrawn only after createView has bound it.
        if (activityInfo.hasCountDown) {
            // 1秒更新一次
            activityInfo.remainingTime -= 1000L;
            if (activityInfo.remainingTime < 0) {
                activityInfo.remainingTime = 0;
            }
            if (countDownText != null) {
                countDownText.setText(activity.getResources().getString(R.string.S10610)
                    + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
            }
        }
    }
}
