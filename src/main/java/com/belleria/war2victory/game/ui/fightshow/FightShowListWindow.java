/*
 * Shows the paged list of fight show entries from the shared 20013 command as tab 2 of the fight
 * show tab window. refreshData copies the command's page, page count and entries into local state,
 * caps the auto refresh countdown and sets the pull mode, and the adapter renders the copied
 * entries. Each FIGHT_SHOW_UPDATE event counts down and resends 20013 at zero, and pulling from
 * the end requests the next page. Replies come back through onCmmandFinished, which rebuilds the
 * list and, when the entry count changed, reloads army data and reshows the first two tabs.
 */
package com.belleria.war2victory.game.ui.fightshow;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.data.net.wave.WaveCommand;
import com.belleria.war2victory.protocol.message.FightShowInfo;
import com.belleria.war2victory.protocol.message.RewardListProtocol;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FightShowListWindow extends GameWindow implements WSPullRefreshViewPager.OnRefreshListener, CommandListener, Observer {

    /**
     * Copy of the command's items that the adapter reads; copyFightShowInfos rebuilds it on each
     * refreshData.
     */
    private List<FightShowInfo> fightShowInfos = new ArrayList<FightShowInfo>();
    private TabHostWindow parentWindow;

    /**
     * Both come from the command: page gives currentPage, and the pageSize field is used as the
     * number of pages.
     */
    private int currentPage;
    private int totalPages;

    private WSPullRefreshViewPager.PullPagerAdapter listAdapter;
    private WSPullRefreshViewPager pullRefreshView;

    private RewardListProtocol fightShowData;
    /**
     * Entry count at the last army reload; a 20013 reply with a different count triggers another
     * reload.
     */
    private int fightShowCount;

    /**
     * Events left before 20013 is sent again: reset to 30 after each send, and lowered by
     * refreshData to minRemainTime.
     */
    private byte refreshCountdown = 30;
    /**
     * Shortest remaining time of any entry in seconds, kept between 2 and 30 by refreshData.
     */
    private byte minRemainTime = 30;

    public FightShowListWindow(int title) {
        super(GameActivity.instance, null);
        setTitle(title);
        fightShowData = (RewardListProtocol) CommandManager.getInstance().getCommand(20013);
        fightShowCount = fightShowData.count;
        // May be null, which is why the 19007 branch of onCmmandFinished checks it before use.
        parentWindow = (TabHostWindow) getTabInfo();
        // pullRefreshView is still null here, so updatePullMode returns early until
        // createContentView calls it again.
        refreshData();
        // Created here because createContentView hands it to the pager, which reads entries
        // through it.
        listAdapter = new FightShowAdapter();

        EventCenter.getInstance().register(EventType.FIGHT_SHOW_UPDATE, this);
    }

    private void refreshData() {
        fightShowData = (RewardListProtocol) CommandManager.getInstance().getCommand(20013);
        this.currentPage = fightShowData.page;
        this.totalPages = fightShowData.pageSize;

        // The auto refresh countdown never exceeds the shortest remaining time in seconds
        minRemainTime = 30;
        // Example: entries with 12500 and 40000 ms give 12 and 40 s; only 12 is below 30, so the
        // minimum becomes 12, while an entry at 900 ms gives 0, which Math.max raises to 2.
        for (int i = 0; i < fightShowData.items.size(); i++) {
            int remainS = (int) (fightShowData.items.get(i).remainMillis / 1000);

            if (minRemainTime > remainS) {
                // The byte cast cannot overflow, since this branch runs only when remainS is below
                // the current minimum, which is at most 30.
                minRemainTime = (byte) Math.max(remainS, 2);
            }
        }

        if (minRemainTime < 3) {
            minRemainTime = 2;
        }

        // Only lowers the countdown: with 20 events left and a minimum of 12 it becomes 12, while
        // 8 left stays 8.
        if (refreshCountdown > minRemainTime) {
            refreshCountdown = minRemainTime;
        }

        // Runs after page and totalPages are updated, since the pull mode is chosen from them.
        updatePullMode();
        copyFightShowInfos();
    }

    /**
     * Reads flag 7 of the 26001 command's states: 1 paints the tab yellow, any other value hides
     * the icon. When the parent shows tab 2 the flag is set to 0 and the icon hidden, so later
     * calls take the hiding branch until the flag becomes 1 again.
     */
    private void refreshProgressState() {

        WaveCommand command = (WaveCommand) CommandManager.getInstance().getCommand(26001);

        if (command != null) {
            SparseIntArray states = command.states;
            if (states.get(7) == 1) {
                setTabBackground(R.drawable.game_progress_yellow);
            } else {
                setIconVisible(false);
            }

            // Assumes the parent from getTabInfo is a FightShowTabWindow, where tab 2 is this
            // list.
            if (this.getTabInfo() != null && ((FightShowTabWindow) this.getTabInfo()).getCurrentTab() == 2) {
                states.put(7, 0);
                setIconVisible(false);
            }
        }
    }

    /**
     * Each entry is rebuilt as a new FightShowInfo, so the adapter holds its own list and objects
     * rather than the command's.
     */
    private void copyFightShowInfos() {
        if (fightShowData == null) {
            return;
        }

        fightShowInfos.clear();
        // With count 0 the list stays empty even if items still holds entries.
        if (fightShowData.count > 0) {
            int size = fightShowData.items.size();
            for (int i = 0; i < size; i++) {
                FightShowInfo info = fightShowData.items.get(i);
                fightShowInfos.add(new FightShowInfo(info.id, info.type, info.side, info.cityName, info.iconType, info.name, info.posX, info.posY, info.iconPath, info.count,
                        info.extra, info.title, info.titleIcon));
            }
        }
    }

    /**
     * Example: page 2 of 5 allows pulling from the end for page 3, page 5 of 5 allows pulling from
     * the start, and page 1 of 1 allows manual refresh only; other cases such as page 0 leave the
     * mode unchanged.
     */
    private void updatePullMode() {
        if (pullRefreshView == null) {
            return;
        }

        if (currentPage == 1 && totalPages == 1) {
            pullRefreshView.refreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }

        if (currentPage > 0 && currentPage < totalPages) {
            // 当前页小于总页数可以往下翻页
            pullRefreshView.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (currentPage == totalPages && currentPage > 1) {
            pullRefreshView.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        // Dropped and added again so the window listens once more after onHide removed it.
        EventCenter.getInstance().deleteObserver(this);
        EventCenter.getInstance().register(EventType.FIGHT_SHOW_UPDATE, this);
        refreshProgressState();

        // Assumes createContentView has already built the pager.
        pullRefreshView.refresh();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onLoadNextPage() {
        // 上拉加载下一页: the pager asks only where the pull mode allows pulling from the end
        GameActivity.instance.showLoading();
        // Only the page number is set before sending; the reply arrives in onCmmandFinished, whose
        // success paths hide the loading indicator.
        fightShowData.requestItems(currentPage + 1);
        CommandManager.getInstance().sendCommands(this, new int[] { 20013 });
    }

    @Override
    protected View createContentView() {
        pullRefreshView = new WSPullRefreshViewPager(GameActivity.instance, listAdapter);
        pullRefreshView.setPullEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        // totalPages here is the value the constructor's refreshData read from the command.
        pullRefreshView.setPageCount(totalPages);
        pullRefreshView.setEmptyText(R.string.nv01s618);
        // Repeats the call that refreshData skipped while the pager was null.
        updatePullMode();
        return pullRefreshView.getView();
    }

    @Override
    public void onHide() {
        // Stops the countdown in update(); pairs with the registration in onShow.
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
            case 20013:
                // A failed reply leaves the list and pull state unchanged.
                if (cmd.stateCode != 1) {
                    return;
                }

                // Before the content view exists a reply is not applied: neither the list nor the
                // page state is refreshed.
                if (pullRefreshView != null) {
                    refreshData();
                    pullRefreshView.refresh();
                    // Ends the pull gesture that onLoadNextPage started.
                    pullRefreshView.refreshView.onRefreshComplete();

                    // Example: army data was loaded with 3 entries and the reply holds 4, so 19008
                    // and 19007 are sent, and the 19007 reply then stores 4 in fightShowCount.
                    if (fightShowCount != fightShowData.count) {
                        // The number of fight shows changed, so the army data is requested again
                        ArmyCommand armyCommand = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
                        // Keeps the army command on its current page instead of going back to page
                        // 1.
                        armyCommand.setQuery((byte) -1, armyCommand.currentPage);
                        CommandManager.getInstance().sendCommands(this, new int[] { 19008, 19007 });
                    } else {
                        GameActivity.instance.hideLoading();
                    }
                }

                break;
            case 19007:
                if (parentWindow != null) {
                    // Sub windows 0 and 1 are the army and enemy info tabs; onShow is called on
                    // them again so they use the reloaded army data.
                    parentWindow.getSubWindow(0).onShow();
                    parentWindow.getSubWindow(1).onShow();
                }

                // Stored here rather than on the 20013 reply, so the comparison is always against
                // the count for which army data was last fetched.
                fightShowCount = fightShowData.count;
                GameActivity.instance.hideLoading();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (fightShowInfos != null) {

            // Example: with refreshCountdown at 3, the third event brings it to 0, resets it to 30
            // and sends 20013; refreshData on the reply may lower it again to minRemainTime.
            refreshCountdown--;
            if (refreshCountdown <= 0) {
                refreshCountdown = 30;
                CommandManager.getInstance().sendCommands(this, new int[] { 20013 });
            }

        }

        // The list is refreshed on every event, not only when a request goes out.
        if (pullRefreshView != null) {
            pullRefreshView.refresh();
            pullRefreshView.refreshView.onRefreshComplete();
        }
    }

    class FightShowAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

        public FightShowAdapter() {
        }

        @Override
        public int getCount() {
            return fightShowInfos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row inflates the layout and caches its views in a holder stored as the view's
            // tag; a recycled row reuses that holder.
            FightShowViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.fightshow_info_list_item, parent, false);

                holder = new FightShowViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.fightshow_item_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.fightshow_item_icon);

                holder.line1 = (ImageView) convertView.findViewById(R.id.info_line_1);
                holder.linear1 = (LinearLayout) convertView.findViewById(R.id.linear_1);
                holder.requireName1 = (TextView) convertView.findViewById(R.id.require_item_name_1);
                holder.requireCount1 = (TextView) convertView.findViewById(R.id.require_item_cnt_1);

                holder.line2 = (ImageView) convertView.findViewById(R.id.info_line_2);
                holder.linear2 = (LinearLayout) convertView.findViewById(R.id.linear_2);
                holder.requireName2 = (TextView) convertView.findViewById(R.id.require_item_name_2);
                holder.requireCount2 = (TextView) convertView.findViewById(R.id.require_item_cnt_2);

                holder.line3 = (ImageView) convertView.findViewById(R.id.info_line_3);
                holder.linear3 = (LinearLayout) convertView.findViewById(R.id.linear_3);
                holder.requireName3 = (TextView) convertView.findViewById(R.id.require_item_name_3);
                holder.requireCount3 = (TextView) convertView.findViewById(R.id.require_item_cnt_3);

                holder.line4 = (ImageView) convertView.findViewById(R.id.info_line_4);
                holder.linear4 = (LinearLayout) convertView.findViewById(R.id.linear_4);
                holder.requireName4 = (TextView) convertView.findViewById(R.id.require_item_name_4);
                holder.requireCount4 = (TextView) convertView.findViewById(R.id.require_item_cnt_4);

                holder.line5 = (ImageView) convertView.findViewById(R.id.info_line_5);
                holder.enterButton = (Button) convertView.findViewById(R.id.button_enter);

                convertView.setTag(holder);
            } else {
                holder = (FightShowViewHolder) convertView.getTag();
            }

            // The entry is replaced on every bind, so the enter button acts on the row's current
            // entry.
            holder.fightShowInfo = fightShowInfos.get(position);

            int descId = 0;
            // Types without a case leave descId at 0, and row 1 then shows an empty value.
            switch (holder.fightShowInfo.type) {
                case 0:
                    descId = R.string.S10278;
                    break;
                case 1:
                    descId = R.string.S10279;
                    break;
                case 2:
                    descId = R.string.challenge;
                    break;
                case 5:
                    descId = R.string.nv01s502;
                    break;
            }

            holder.requireName1.setText(R.string.S10607);
            holder.requireCount1.setText(descId != 0 ? activity.getString(descId) : "");

            // A recycled row may have shown a shorter entry: rows 2-4 and their lines show again,
            // and each branch below hides what its entry lacks.
            holder.line3.setVisibility(View.VISIBLE);
            holder.line4.setVisibility(View.VISIBLE);
            holder.line5.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.VISIBLE);
            holder.linear3.setVisibility(View.VISIBLE);
            holder.linear4.setVisibility(View.VISIBLE);

            // Type 5 keeps only row 1 and uses title and titleIcon; type 2 keeps rows 1 and 2 with
            // the count; other types keep rows 1 to 4 or 1 to 3 depending on side.
            if (holder.fightShowInfo.type == 5) {
                ImageLoader.showImage(holder.fightShowInfo.titleIcon, ImageType.campaign, holder.iconView);
                holder.line3.setVisibility(View.GONE);
                holder.line4.setVisibility(View.GONE);
                holder.line5.setVisibility(View.GONE);
                holder.linear2.setVisibility(View.GONE);
                holder.linear3.setVisibility(View.GONE);
                holder.linear4.setVisibility(View.GONE);
                holder.nameText.setText(holder.fightShowInfo.title);
            } else if (holder.fightShowInfo.type == 2) {
                ImageLoader.showImage(holder.fightShowInfo.iconPath, ImageType.cityicon, holder.iconView);
                holder.line4.setVisibility(View.GONE);
                holder.line5.setVisibility(View.GONE);
                holder.linear3.setVisibility(View.GONE);
                holder.linear4.setVisibility(View.GONE);
                holder.nameText.setText(holder.fightShowInfo.cityName);
                holder.requireName2.setText(R.string.nv01s617);
                holder.requireCount2.setText(Integer.toString(holder.fightShowInfo.count));
            } else {

                ImageType imageType = ImageType.map;
                // Example: iconType 5 loads a maptile image, and any value other than 1, 4 or 5
                // falls back to map.
                switch (holder.fightShowInfo.iconType) {
                    case 1:
                        imageType = ImageType.cityicon;
                        break;
                    case 5:
                        imageType = ImageType.maptile;
                        break;
                    case 4:
                        imageType = ImageType.legionbuilding;
                        break;
                    default:
                        imageType = ImageType.map;
                        break;
                }

                if (imageType != null) {
                    ImageLoader.showImage(holder.fightShowInfo.iconPath, imageType, holder.iconView);
                }

                // Side 0 adds a city name row before coordinates and count; any other side puts
                // coordinates in row 2 and count in row 3.
                if (holder.fightShowInfo.side == 0) {
                    holder.nameText.setText(holder.fightShowInfo.name);
                    holder.requireName2.setText(R.string.S10876);
                    holder.requireCount2.setText(holder.fightShowInfo.cityName);
                    holder.requireName3.setText(R.string.nv01s033);
                    holder.requireCount3.setText(activity.getString(R.string.S11510, holder.fightShowInfo.posX, holder.fightShowInfo.posY));
                    holder.requireName4.setText(R.string.nv01s617);
                    holder.requireCount4.setText(Integer.toString(holder.fightShowInfo.count));
                } else {
                    holder.line5.setVisibility(View.GONE);
                    holder.linear4.setVisibility(View.GONE);

                    holder.nameText.setText(holder.fightShowInfo.name);
                    holder.requireName2.setText(R.string.nv01s033);
                    holder.requireCount2.setText(activity.getString(R.string.S11510, holder.fightShowInfo.posX, holder.fightShowInfo.posY));
                    holder.requireName3.setText(R.string.nv01s617);
                    holder.requireCount3.setText(Integer.toString(holder.fightShowInfo.count));
                }
            }

            // The holder itself is the listener, so the click uses whichever entry the row was
            // last bound to.
            holder.enterButton.setOnClickListener(holder);

            return convertView;
        }

        /**
         * Holds one row's views and its current entry, and handles that row's enter button.
         */
        class FightShowViewHolder implements View.OnClickListener {
            TextView nameText;
            ImageView iconView;

            ImageView line1;
            LinearLayout linear1;
            TextView requireName1;
            TextView requireCount1;

            ImageView line2;
            LinearLayout linear2;
            TextView requireName2;
            TextView requireCount2;

            ImageView line3;
            LinearLayout linear3;
            TextView requireName3;
            TextView requireCount3;

            ImageView line4;
            LinearLayout linear4;
            TextView requireName4;
            TextView requireCount4;

            ImageView line5;
            Button enterButton;

            FightShowInfo fightShowInfo;

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // Type 5 entries only play the sound; for other types the window closes before the
                // army action with this entry's id is sent.
                if (fightShowInfo.type != 5) {
                    ArmyActionData armyActionData = new ArmyActionData();
                    armyActionData.armyId = fightShowInfo.id;

                    windowController.close();
                    new ActionSender(armyActionData).sendRequest();
                }
            }
        }
    }
}
