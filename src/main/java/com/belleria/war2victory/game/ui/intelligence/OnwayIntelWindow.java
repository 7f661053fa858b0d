/*
 * Lists the reports held at key 0 of cached command 19008 in a pull-to-refresh list with a page
 * bar. Each row shows a countdown. Paging works as in the other intelligence windows: requestPage
 * writes the query onto the shared command, sends it, and onCmmandFinished reloads the rows and
 * the pull mode. The window observes EventCenter, and each notification ticks every live countdown
 * down by one. It then only redraws, unless a countdown has run out, in which case it asks the
 * server for the current page again. The adapter's items field points at the command's own list
 * rather than a copy, so the ticks and onHide's clear act on that shared list.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Tapping a row sends an ExpeditionInfoRequest of action type 93 for that report's army and leaves
 * the window open.
 */
public class OnwayIntelWindow extends GameWindow implements
        PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, Observer {

    /**
     * Cached command 19008, fetched in the constructor and again on every refresh.
     */
    private ArmyCommand intelData;

    private PullListView pullView;

    private PageJumpBar pageBar;
    private OnwayAdapter adapter;
    /**
     * The same list object as intelData.reports.get(0), or a new empty list if that is null. It
     * stays null until the adapter is built, and update checks for that.
     */
    private List<IntelReport> items;

    public OnwayIntelWindow(GameWindow parent) {
        super(GameActivity.instance, parent);
        this.setTitle(R.string.S10334);
        intelData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
        // Observes every EventCenter notification, and update treats each one as a countdown tick.
        EventCenter.getInstance().addObserver(this);
    }

    /**
     * Sends only for a page that differs from the current one and lies in 1..totalPages. It cannot
     * re-request the page already shown, so update sends that request itself.
     */
    private void requestPage(int page) {
        if ((page != intelData.currentPage) && (page > 0)
                && (page <= intelData.totalPages)) {
            GameActivity.instance.showLoading();
            // Query mode 0 together with the page number is stored on the shared command before
            // sending.
            intelData.setQuery((byte) 0,
                    page);
            CommandManager.getInstance().sendCommands(OnwayIntelWindow.this,
                    new int[] { 19008 });
        }
    }

    private void updatePageBar() { // update page bar
        pageBar.setCurrentPage(intelData.currentPage);
        pageBar.setTotalPages(intelData.totalPages);
    }

    // update pull mode
    private void updatePullMode() {
        // Skipped until createContentView has made pullView.
        if (pullView != null) {
            int currentPage = intelData.currentPage;
            int totalPage = intelData.totalPages;
            // 1 of 1 allows manual refresh only, 1 of 4 allows pulling from the end, 2 of 4 allows
            // both and 4 of 4 allows pulling from the start. Pairs matching none of these keep the
            // previous mode.
            if ((currentPage == 1) && (totalPage == 1)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            } else if ((currentPage <= 1)
                    && (currentPage < totalPage)) {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else if ((currentPage > 1)
                    && (currentPage < totalPage)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else if ((currentPage >= totalPage)
                    && (currentPage > 1)) {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // On page 1 this asks for page 0, and requestPage ignores it.
        requestPage(intelData.currentPage - 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Past totalPages, requestPage ignores the request.
        requestPage(intelData.currentPage + 1);
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onExit() {
    }

    /**
     * Fetches the command again, points items at its current list and redraws. updatePageBar does
     * not check for null, so createBottomView must already have run.
     */
    public void refreshData() {
        intelData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);

        // adapter is null before createContentView, so early calls only update the page bar.
        if (adapter != null) {
            adapter.reloadItems();
            pullView.refresh();
        }

        this.updatePageBar();
    }

    @Override
    public View createContentView() {
        pullView = new PullListView();

        // Building the adapter runs reloadItems at once, which sets items from the command.
        adapter = new OnwayAdapter();
        pullView.setAdapter(adapter);

        pullView.setEmptyTextRes(R.string.no_onway_info);
        pullView.updateVisibility();
        pullView.setOnRefreshListener(this);

        return pullView.getRootView();
    }

    @Override
    public void onHide() {
        // Clears the command's own list, which items also points to, so the adapter would count no
        // rows after this.
        intelData.reports.get(0)
                .clear();
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public View createBottomView() {
        pageBar = new PageJumpBar(activity);

        // Does nothing if the content view has not been made yet.
        updatePullMode();

        pageBar.setListener(new PageJumpBar.OnPageJumpListener() {
            @Override
            public void onPageJump(int page) {
                requestPage(page);
            }
        });

        updatePageBar();

        return pageBar.getRoot();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Before createContentView, items is null and there is nothing to count down.
        if (items == null) {
            return;
        }

        // Only reports with a remainingTime of at least 0 and a type of at least 0 tick. For
        // example, with times 5 and 0, the first becomes 4, the second becomes -1, and that
        // triggers a reload.
        boolean needRefresh = false;
        for (int i = 0; i < items.size(); i++) {
            IntelReport tmpItem = items.get(i);
            if ((tmpItem.remainingTime >= 0)
                    && (tmpItem.type >= 0)) {
                // Changes the report object inside the command's shared list, so the decremented
                // value is what getView shows.
                items.get(i).remainingTime -= 1;
                // Only the first report to run out triggers the request, and break stops further
                // ticks in that pass.
                if (items.get(i).remainingTime < 0) {
                    if (adapter != null) {
                        adapter.reloadItems();
                        pullView.refresh();
                    }

                    // a countdown ran out: request fresh data from the server
                    GameActivity.instance.showLoading();
                    // Sent directly because requestPage rejects a page equal to currentPage.
                    intelData.setQuery((byte) 0, intelData.currentPage);
                    CommandManager.getInstance().sendCommands(OnwayIntelWindow.this,
                            new int[] { 19008 });
                    needRefresh = true;
                    break;
                }
            }
        }

        // With no expired countdown, the list is only redrawn so the remaining times shown move
        // down.
        if (needRefresh == false) {
            if (adapter != null) {
                adapter.reloadItems();
                pullView.refresh();
            }
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Only replies to 19008 are handled: reload rows and the page bar, end the pull animation,
        // recompute the pull mode and hide the loading indicator.
        switch (command.protocolId) {
        case 19008:
            onRefresh();
            pullView.onRefreshDone();
            updatePullMode();
            GameActivity.instance.hideLoading();
            break;
        }
    }

    /**
     * Shows the shared items list directly, with no copy.
     */
    class OnwayAdapter extends BaseAdapter {

        private int count;

        public OnwayAdapter() {
            reloadItems();
        }

        /**
         * Applies one colour to the type, state and target texts. getView then overrides the type
         * text.
         */
        private void setTextColors(ViewHolder holder, int value) {
            holder.typeText.setTextColor(value);
            holder.stateText.setTextColor(value);
            holder.targetName.setTextColor(value);
        }

        /**
         * Caches the child views of one inflated row in its tag.
         */
        class ViewHolder {
            ImageView intelIcon;
            TextView typeText;
            TextView stateText;
            ImageView targetIcon;
            TextView targetName;
            TextView targetPos;
            TextView remainTime;
            View destination;
        }

        /**
         * Points items at the command's list itself. If that list is null it uses a new empty
         * list, so getCount and getView never read a null items.
         */
        public void reloadItems() {
            items = intelData.reports
                    .get(0);

            if (items == null) {
                items = new ArrayList<IntelReport>();
            }
        }

        @Override
        public int getCount() {
            count = items.size();
            return count;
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
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Inflates a row only when no recycled view is offered. Otherwise it reuses the cached
            // holder and sets every field again on each bind.
            ViewHolder holder = null;
            final Context context = activity;

            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.intelligence_list_item_army, null);
                holder = new ViewHolder();
                holder.intelIcon = (ImageView) convertView
                        .findViewById(R.id.img_intell_icon);
                holder.typeText = (TextView) convertView
                        .findViewById(R.id.txt_intell_type);
                holder.stateText = (TextView) convertView
                        .findViewById(R.id.txt_intell_state);
                holder.targetIcon = (ImageView) convertView
                        .findViewById(R.id.img_target_icon);
                holder.targetName = (TextView) convertView
                        .findViewById(R.id.txt_target_type);
                holder.targetPos = (TextView) convertView
                        .findViewById(R.id.txt_target_pos);
                holder.remainTime = (TextView) convertView
                        .findViewById(R.id.txt_remain_time);
                holder.destination = convertView
                        .findViewById(R.id.layout_destination);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // tmpItem.type indexes both tables below, so it must lie within their bounds.
            final IntelReport tmpItem = items.get(position);

            final int[] categoryIds = ResourceTables.categoryIds;
            final String[] spriteKeys = ResourceTables.spriteKeys;

            // The icon sprite and the type name come from the same type index.
            ImageLoader.showImage(spriteKeys[tmpItem.type],
                    ImageType.intelligence, holder.intelIcon);

            (holder.typeText)
                    .setText(categoryIds[tmpItem.type]);

            // the target info
            if (tmpItem.type == 5) {
                // this report type shows no target
                (holder.destination).setVisibility(View.INVISIBLE);
            } else {
                // A negative ownerFlagId shows string S10198 instead of the target name. A
                // negative gridX clears the coordinates, while any other value shows them as
                // "[x,y]".
                IntelligenceViews.loadMapImage(holder.targetIcon,
                        tmpItem.ownerFlagId, tmpItem.flagName);

                String targetName = "";
                if (tmpItem.ownerFlagId >= 0) {
                    targetName = tmpItem.targetName;
                } else {
                    targetName = context.getText(R.string.S10198)
                            .toString();
                }
                holder.targetName.setText(targetName);

                if (tmpItem.gridX >= 0) {
                    holder.targetPos.setText("["
                            + tmpItem.gridX + ","
                            + tmpItem.gridY
                            + "]");
                } else {
                    holder.targetPos.setText("");
                }

                (holder.destination).setVisibility(View.VISIBLE);
            }

            final int[] typeNameIds = ResourceTables.typeNameIds;
            if (tmpItem.stateIndex >= 0) {
                holder.stateText
                        .setText(typeNameIds[tmpItem.stateIndex]);
            } else {
                holder.stateText
                        .setText(typeNameIds[4]);
            }

            // White is set first and golden second, so the type text ends up golden and the state
            // and target texts stay white.
            setTextColors(holder, context.getResources()
                    .getColor(R.color.white));
            holder.typeText.setTextColor(context.getResources()
                    .getColor(R.color.golden));

            // A new listener is set on each bind, so a recycled row acts on its current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // Reads the report again at click time from whatever list items points to
                    // then.
                    IntelReport tmpItem = items.get(position);

                    ArmyActionData armyActionData = new ArmyActionData();
                    // Action type 93 carries the army id, the report, this window and an extra
                    // value of 0.
                    armyActionData.actionType = 93;
                    armyActionData.armyId = tmpItem.armyId;
                    armyActionData.report = tmpItem;
                    armyActionData.window = OnwayIntelWindow.this;
                    armyActionData.extra = 0;

                    new ExpeditionInfoRequest(armyActionData).sendRequest();
                }
            });

            (holder.remainTime).setText(UiDrawUtil
                    .formatDuration(tmpItem.remainingTime * 1000L));
            // The countdown text is remainingTime × 1000L milliseconds, with the long factor
            // keeping large values from overflowing int. For example, 90 is formatted from 90000
            // ms. The text is shown only while above zero, so 0 and expired times are hidden.
            if (tmpItem.remainingTime > 0) {
                (holder.remainTime)
                        .setVisibility(View.VISIBLE);
            } else {
                (holder.remainTime)
                        .setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
