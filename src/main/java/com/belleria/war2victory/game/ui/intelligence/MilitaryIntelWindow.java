/*
 * Shows one page at a time of intelligence rows in a pull-to-refresh list, reading either the
 * report list at key 2 of cached command 19008 (personal mode) or the army entries at key 4 of
 * cached command 19010, wrapped as IntelReport objects. The mode is fixed when the window is
 * built. Page jumps from the bottom bar and pull gestures both go through requestPage or
 * requestArmyPage, which write the query onto the cached command and send it. When the reply
 * arrives, onCmmandFinished reloads the rows, ends the pull animation, recomputes which pull
 * directions are allowed and hides the loading indicator. createContentView must run before the
 * adapter exists, and createBottomView must run before onRefresh can update the page bar.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belleria.war2victory.protocol.message.ArmyEntry;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.TroopListProtocol;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Also registers for ARMY_UPDATE events in the constructor, and any notification re-reads the data
 * through onRefresh. Tapping a row closes the window and sends an action of type 95 for that
 * report.
 */
public class MilitaryIntelWindow extends GameWindow implements
        PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, Observer {

    /**
     * Cached command 19008, assigned only in personal mode and left null otherwise. Its
     * currentPage and totalPages drive the paging.
     */
    private ArmyCommand intelData;
    /**
     * Cached command 19010, assigned only when not in personal mode. In this class its total field
     * is read as the current page and pageSize as the page count.
     */
    private TroopListProtocol armyData;

    private final int startPage = 1;

    /**
     * Chosen once in the constructor; every paging, refresh and adapter method branches on it to
     * pick intelData or armyData.
     */
    private boolean isPersonal;

    private PullListView pullView;
    private PageJumpBar pageBar;
    private IntelAdapter adapter;
    /**
     * Created by the IntelAdapter constructor and rebuilt by reloadItems. It is a copy of the
     * source list, so clearing the source does not change the rows shown until the next reload.
     */
    private ArrayList<IntelReport> intelList;

    /**
     * Only the command for the chosen mode is fetched here, and the adapter built later in
     * createContentView depends on it.
     */
    public MilitaryIntelWindow(GameWindow parent, boolean isPersonal) {
        super(GameActivity.instance, parent);

        this.isPersonal = isPersonal;
        this.setTitle(R.string.S10272);

        if (isPersonal) {
            intelData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
        } else {
            armyData = (TroopListProtocol) CommandManager.getInstance().getCommand(19010);
        }

        EventCenter.getInstance().register(EventType.ARMY_UPDATE, this);
    }

    /**
     * Sends only for a page that differs from the current one and lies in 1..pageSize. For
     * example, with total=3 and pageSize=3, a pull-up asks for page 4 and is ignored, so no
     * loading indicator appears.
     */
    private void requestArmyPage(int page) {
        if ((page != armyData.total) && (page > 0)
                && (page <= armyData.pageSize)) {
            GameActivity.instance.showLoading();
            // The category and page are stored on the shared command object itself, so the send
            // that follows carries them.
            armyData.setCategoryAndTarget((byte) 4, page);
            CommandManager.getInstance().sendCommands(MilitaryIntelWindow.this, new int[] { 19010 });
        }
    }

    /**
     * Same guard for personal mode. With currentPage=1, a pull-down asks for page 0 and nothing is
     * sent.
     */
    private void requestPage(int page) {
        if ((page != intelData.currentPage) && (page > 0) && (page <= intelData.totalPages)) {
            GameActivity.instance.showLoading();
            // Writes the query onto the cached command before sending. onCmmandFinished hides the
            // loading indicator shown just above.
            intelData.setQuery((byte) 2, page);
            CommandManager.getInstance().sendCommands(MilitaryIntelWindow.this, new int[] { 19008 });
        }
    }

    // update pull mode
    private void updatePullMode() {
        // Skipped until createContentView has made pullView. createBottomView calls this too, and
        // it may run first.
        if (pullView != null) {
            int currentPage;
            int totalPage;
            if (isPersonal) {
                currentPage = intelData.currentPage;
                totalPage = intelData.totalPages;
            } else {
                currentPage = armyData.total;
                totalPage = armyData.pageSize;
            }

            // Mapping: page 1 of 1 allows manual refresh only, and the first of several pages
            // allows only pulling from the end (next page). A middle page allows both, and the
            // last of several allows only pulling from the start. For example, 2 of 5 gives BOTH
            // and 5 of 5 gives PULL_FROM_START. A pair matching none of these, such as 0 of 0,
            // leaves the previous mode in place.
            if ((currentPage == 1) && (totalPage == 1)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            } else if ((currentPage <= 1) && (currentPage < totalPage)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else if ((currentPage > 1) && (currentPage < totalPage)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else if ((currentPage >= totalPage) && (currentPage > 1)) {
                pullView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    // update page bar
    private void updatePageBar() {
        // pageBar is used without a null check, so this needs createBottomView to have run.
        if (isPersonal) {
            pageBar.setCurrentPage(intelData.currentPage);
            pageBar.setTotalPages(intelData.totalPages);
        } else {
            pageBar.setCurrentPage(armyData.total);
            pageBar.setTotalPages(armyData.pageSize);
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    /**
     * Fetches the command again from CommandManager so the window works on whatever object the
     * manager now holds. Then it rebuilds the rows and redraws the list, and updates the page bar
     * last.
     */
    @Override
    public void onRefresh() {
        if (isPersonal) {
            intelData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
        } else {
            armyData = (TroopListProtocol) CommandManager.getInstance().getCommand(19010);
        }

        // adapter is null before createContentView, so early refreshes only touch the page bar.
        if (adapter != null) {
            adapter.reloadItems();
            pullView.refresh();
        }

        this.updatePageBar();
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createContentView() {
        pullView = new PullListView();

        // Building the adapter runs reloadItems at once, which reads the command fetched in the
        // constructor.
        adapter = new IntelAdapter();
        pullView.setDividerHeight(0);
        pullView.setAdapter(adapter);
        pullView.setEmptyTextRes(R.string.no_war_info);
        pullView.updateVisibility();
        pullView.setOnRefreshListener(this);

        return pullView.getRootView();
    }

    @Override
    public void onHide() {
        // In personal mode this empties the report list held by the shared command object, so any
        // later reload sees no reports until new data arrives. The mode-19010 data is left as is.
        if (isPersonal) {
            intelData.reports.get(2).clear();
        }

        // Stops this window receiving further EventCenter notifications.
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public View createBottomView() {
        pageBar = new PageJumpBar(activity);

        // Covers the case where the content view already exists. Otherwise updatePullMode returns
        // without doing anything.
        this.updatePullMode();

        // A page typed or picked on the bar goes through the same bounds-checked request method as
        // a pull gesture.
        pageBar.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int page) {
                if (isPersonal) {
                    requestPage(page);
                } else {
                    requestArmyPage(page);
                }
            }
        });

        this.updatePageBar();

        return pageBar.getRoot();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // Both replies are handled the same way. onRefresh reloads rows and the page bar,
        // onRefreshDone stops the pull animation, the pull mode is recomputed for the new
        // position, and the loading indicator shown by the request methods is hidden. Other
        // protocol ids are ignored.
        switch (command.protocolId) {
        case 19008:
            this.onRefresh();
            pullView.onRefreshDone();
            this.updatePullMode();
            GameActivity.instance.hideLoading();
            break;
        case 19010:
            this.onRefresh();
            pullView.onRefreshDone();
            this.updatePullMode();
            GameActivity.instance.hideLoading();
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        // Pulling down asks for the previous page. On the first page this is page 0, which the
        // request method rejects.
        if (isPersonal) {
            requestPage(intelData.currentPage - 1);
        } else {
            requestArmyPage(armyData.total - 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Pulling up asks for the next page. Past the last page, the request method rejects it.
        if (isPersonal) {
            requestPage(intelData.currentPage + 1);
        } else {
            requestArmyPage(armyData.total + 1);
        }
    }

    /**
     * Keeps its rows in the outer intelList so that the window and the adapter share them.
     */
    class IntelAdapter extends BaseAdapter {

        /**
         * Creates the shared intelList and fills it, so intelList exists only after
         * createContentView has run.
         */
        public IntelAdapter() {
            intelList = new ArrayList<IntelReport>();
            reloadItems();
        }

        /**
         * Clears the list and rebuilds it from the source for the current mode. Personal mode
         * copies report references one by one. The other mode builds a new IntelReport from each
         * ArmyEntry.
         */
        public void reloadItems() {
            intelList.clear();

            if (isPersonal) {
                // The report list at key 2 of command 19008.
                List<IntelReport> intelList2 = intelData.reports
                        .get(2);

                for (int i = 0; i < intelList2.size(); i++) {
                    IntelReport tmpItem = intelList2.get(i);
                    intelList.add(tmpItem);
                }
            } else {
                // The entries at key 4 of command 19010's itemsByCategory.
                ArrayList<ArmyEntry> armyList = armyData.itemsByCategory
                        .get(4);
                for (int i = 0; i < armyList.size(); i++) {
                    IntelReport tmpItem = new IntelReport(armyList.get(i));
                    intelList.add(tmpItem);
                }
            }
        }

        @Override
        public int getCount() {
            return intelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the report. getView reads intelList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Holder pattern: a row is inflated and its child views looked up once, then cached in
            // the tag. Recycled rows reuse the cached views, so every visibility and text below is
            // set on each bind to clear state left by the previous item.
            ReportItemViews reportItemViews = null;

            if (convertView == null) {
                convertView = View.inflate(activity,
                        R.layout.intelligence_list_item_army, null);

                reportItemViews = new ReportItemViews();
                reportItemViews.intelIcon = (ImageView) convertView
                        .findViewById(R.id.img_intell_icon);
                reportItemViews.reportName = (TextView) convertView
                        .findViewById(R.id.txt_intell_type);
                reportItemViews.departureName = (TextView) convertView
                        .findViewById(R.id.txt_intell_state);
                reportItemViews.targetIcon = (ImageView) convertView
                        .findViewById(R.id.img_target_icon);
                reportItemViews.targetName = (TextView) convertView
                        .findViewById(R.id.txt_target_type);
                reportItemViews.targetType = (TextView) convertView
                        .findViewById(R.id.txt_target_pos);

                // for coundown display
                reportItemViews.rootView = convertView
                        .findViewById(R.id.llayout_remain_time);

                reportItemViews.targetPos = (TextView) convertView
                        .findViewById(R.id.txt_remain_time);

                reportItemViews.infoLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout_destination);
                convertView.setTag(reportItemViews);
            } else {
                reportItemViews = (ReportItemViews) convertView.getTag();
            }

            // Each bind reads the row's report from the shared intelList.
            final IntelReport tmpItem = intelList.get(position);

            // tmpItem.type indexes both tables, so it must lie within their bounds.
            final int[] categoryIds = ResourceTables.categoryIds;
            final String[] spriteKeys = ResourceTables.spriteKeys;

            // The icon sprite and the name resource both come from the same type index.
            ImageLoader.showImage(spriteKeys[tmpItem.type],
                    ImageType.intelligence, reportItemViews.intelIcon);

            (reportItemViews.reportName)
                    .setText(categoryIds[tmpItem.type]);

            // the target info
            if (tmpItem.type == 5) {
                // this report type shows no target
                (reportItemViews.infoLayout).setVisibility(View.INVISIBLE);
            } else { // calc map flag
                // The target block shows the map flag image, then a name and coordinates.
                IntelligenceViews.loadMapImage(reportItemViews.targetIcon,
                        tmpItem.ownerFlagId, tmpItem.flagName);

                String showText = "";
                // A negative ownerFlagId shows the fixed string S10198 instead of the report's
                // target name.
                if (tmpItem.ownerFlagId >= 0) {
                    showText = tmpItem.targetName;
                } else {
                    showText = activity.getText(R.string.S10198).toString();
                }

                reportItemViews.targetName.setText(showText);

                // Coordinates are written as "[x,y]", so gridX 12 and gridY 7 give "[12,7]". A
                // negative gridX clears the text so a recycled row keeps no old coordinates.
                if (tmpItem.gridX >= 0) {
                    reportItemViews.targetType.setText("["
                            + tmpItem.gridX + ","
                            + tmpItem.gridY
                            + "]");
                } else {
                    reportItemViews.targetType.setText("");
                }

                (reportItemViews.infoLayout).setVisibility(View.VISIBLE);
            }

            final int[] typeNameIds = ResourceTables.typeNameIds;

            // A negative stateIndex falls back to entry 4 of typeNameIds.
            if ((tmpItem.stateIndex) >= 0) {
                (reportItemViews.departureName)
                        .setText(typeNameIds[tmpItem.stateIndex]);
            } else {
                (reportItemViews.departureName)
                        .setText(typeNameIds[4]);
            }

            // All text in this window's rows uses the red colour.
            IntelligenceViews.setItemTextColor(reportItemViews,
                    activity.getResources().getColor(R.color.red));

            // A new listener is set on each bind, so a recycled row always acts on its current
            // report.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // Action type 95, keyed by the report id.
                    ArmyActionData armyActionData = new ArmyActionData();
                    armyActionData.reportId = tmpItem.reportId;
                    armyActionData.actionType = 95;
                    // The window is closed before the action request is sent.
                    windowController.close();
                    new ActionSender(armyActionData).sendRequest();
                }
            });

            // disable countdown
            reportItemViews.rootView.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    /**
     * Any EventCenter notification re-reads the command and redraws the window, whatever the
     * payload.
     */
    @Override
    public void update(Observable observable, Object data) {
        onRefresh();
    }
}
