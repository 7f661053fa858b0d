/*
 * Shows one type of intelligence report as a paged, pull-to-refresh list, backed by the shared
 * command-20006 RankListProtocol held by CommandManager. A page request goes through requestPage,
 * which writes the paging parameters into that shared protocol object, shows the loading overlay
 * and sends command 20006. The reply comes back through onCmmandFinished, which on success calls
 * onRefresh to reload the adapter from the protocol, clear row selection and resync the pull
 * directions and pager. The bottom bar switches the adapter between viewing and editing, where
 * checked reports can be deleted, and tapping a row marks it read and runs IntelShareAction.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.RankListProtocol;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.tasks.manager.report.DeleteReportRequest;
import com.belleria.war2victory.game.tasks.manager.action.IntelShareAction;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.layout.view.PageJumpBar.OnPageJumpListener;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

public class IntelListWindow extends GameWindow implements CommandListener {
    /**
     * Starts as the protocol's current contents; reloadData reassigns it, so later reads always
     * see the protocol as last fetched.
     */
    private RankListProtocol intelData = (RankListProtocol) CommandManager.getInstance().getCommand(20006);
    private ReportAdapter adapter;
    /**
     * Picks the title, the empty-list text, and which list in entriesByType the window shows and
     * deletes from.
     */
    private final byte reportType;
    private PullListView pullList;
    private PageJumpBar pager;
    /**
     * 0 pages plainly, 1 also sends posX/posY with every page request; not the same as the
     * adapter's own mode field.
     */
    private byte mode;
    private int posX;
    private int posY;

    /**
     * Plain paging: mode 0, coordinates left at 0 and never sent.
     */
    public IntelListWindow(GameWindow parent, byte reportType) {
        super(GameActivity.instance, parent);
        this.reportType = reportType;
        mode = 0;
        setTitleByType();
    }

    /**
     * Coordinate paging: mode 1, so requestPage uses setKindWithParams with these positions.
     */
    public IntelListWindow(GameWindow parent, byte reportType, int posX, int posY) {
        super(GameActivity.instance, parent);
        this.reportType = reportType;
        mode = 1;
        this.posX = posX;
        this.posY = posY;
        setTitleByType();
    }

    /**
     * Mutates the single shared protocol instead of building a new request, then sends it with
     * this window as listener; rank is the page number, and the response is handled in
     * onCmmandFinished.
     */
    private void requestPage(int rank) {
        RankListProtocol pro = (RankListProtocol) CommandManager.getInstance().getCommand(20006);
        switch (mode) {
        case 1:
            pro.setKindWithParams(reportType, rank, posX, posY);
            break;

        default:
            pro.setKindAndPage(reportType, rank);
            break;
        }
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands(this, new int[] { 20006 });
    }

    /**
     * Treats rank as the current page and totalCount as the last one: pulling down fetches the
     * previous page and pulling up the next. For example rank 1 of 3 gives PULL_FROM_END, 2 of 3
     * gives BOTH, 3 of 3 gives PULL_FROM_START, and 1 of 1 gives DISABLED.
     */
    private void updatePullMode() {
        if (intelData.rank > 1) {
            if (intelData.rank < intelData.totalCount) {
                pullList.setRefreshMode(Mode.BOTH);
            } else {
                pullList.setRefreshMode(Mode.PULL_FROM_START);
            }
        } else {
            if (intelData.rank >= intelData.totalCount) {
                pullList.setRefreshMode(Mode.DISABLED);
            } else {
                pullList.setRefreshMode(Mode.PULL_FROM_END);
            }
        }
    }

    /**
     * Flag index i matches list position i, because reloadData sizes the selected array from the
     * same entriesByType list read here.
     */
    private void deleteSelected() {
        boolean selectedFlags[] = adapter.getSelected();
        List<Long> reportIds = new ArrayList<Long>(selectedFlags.length);
        ArrayList<IntelReport> reports = intelData.entriesByType.get(reportType);
        for (int index = 0; index < selectedFlags.length; index++) {
            if (selectedFlags[index]) {
                reportIds.add(reports.get(index).reportId);
            }
        }
        // The delete request carries this window as its listener, the same way page requests do.
        ArmyActionData action = new ArmyActionData();
        action.listener = this;
        new DeleteReportRequest(action, reportIds, 0).sendRequest();
    }

    /**
     * Runs after a successful 20006 reply. reloadData gives a fresh all-false selected array sized
     * to the new page, and the pager is then set to the new page and total.
     */
    @Override
    public void onRefresh() {
        if (adapter != null) {
            adapter.clearSelection();
        }
        if (pullList != null) {
            adapter.reloadData();
            pullList.refresh();
        }
        updatePullMode();
        // Dereferences pager without a check, so createBottomView must have run before the first
        // reply arrives.
        pager.setCurrentPage(intelData.rank);
        pager.setTotalPages(intelData.totalCount);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {

    }

    /**
     * Type 1 and 2 have their own titles; every other value falls back to the event title.
     */
    public void setTitleByType() {
        if (reportType == 1) {
            setTitle(R.string.type_report);
        } else if (reportType == 2) {
            setTitle(R.string.type_return);
        } else {
            setTitle(R.string.type_event);
        }
    }

    /**
     * The adapter's constructor immediately loads the current protocol list for reportType, so the
     * list shows whatever was fetched before the window opened.
     */
    @Override
    public View createContentView() {
        pullList = new PullListView();
        pullList.setDividerHeight(0);
        // Empty-list text follows the same three-way split by type as the title.
        if (reportType == 1) {
            pullList.setEmptyTextRes(R.string.no_report_info);
        } else if (reportType == 2) {
            pullList.setEmptyTextRes(R.string.no_return_info);
        } else {
            pullList.setEmptyTextRes(R.string.no_event_info);
        }
        adapter = new ReportAdapter();
        pullList.setAdapter(adapter);
        pullList.updateVisibility();
        return pullList.getRootView();
    }

    @Override
    public void onHide() {

    }

    /**
     * Uses pullList, so createContentView must run before this method.
     */
    @Override
    public View createBottomView() {
        pager = new PageJumpBar(activity);
        final View bottomView = View.inflate(activity, R.layout.alliance_bottom_layout, null);
        // Pull down asks for rank - 1 and pull up for rank + 1; updatePullMode keeps these from
        // being offered past the first or last page.
        pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage(intelData.rank - 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage(intelData.rank + 1);
            }
        });
        // Sets the initial pull directions from data already in the protocol, before any reply
        // from this window.
        updatePullMode();

        // Edit turns on adapter mode 0, which shows the row checkboxes, and swaps the Edit button
        // for the select/delete/done layout.
        final Button editButton = (Button) bottomView.findViewById(R.id.btn_edit);
        final LinearLayout editLayout = (LinearLayout) bottomView.findViewById(R.id.layout_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (adapter != null) {
                    adapter.setMode(0);
                    editButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only raises the adapter's selectAll flag; the check flags are actually set while rows
        // are rebound.
        Button selectAll = (Button) bottomView.findViewById(R.id.btn_select_all);
        selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (adapter != null) {
                    adapter.selectAll();
                }
            }
        });

        // The confirm dialog only opens when at least one box is checked; its primary action sends
        // the delete before running the base dialog behaviour.
        Button delete = (Button) bottomView.findViewById(R.id.btn_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (adapter != null && adapter.hasSelection()) {
                    BaseAlert alert = new BaseAlert(activity, R.string.delete_confirm) {
                        @Override
                        public void onPrimaryAction() {
                            deleteSelected();
                            super.onPrimaryAction();
                        }
                    };
                    AlertManager.show(activity, alert);
                }
            }
        });
        // Returns to viewing mode, drops every check and the select-all flag, and swaps the bars
        // back.
        final Button done = (Button) bottomView.findViewById(R.id.btn_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                if (adapter != null) {
                    adapter.setMode(1);
                    adapter.clearSelection();
                    editButton.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                }
            }
        });

        // A page jump requests the target page directly, with the same parameters and reply path
        // as a pull.
        pager.setListener(new OnPageJumpListener() {
            @Override
            public void onPageJump(int target) {
                requestPage(target);
            }
        });
        pager.setCurrentPage(intelData.rank);
        pager.setTotalPages(intelData.totalCount);
        pager.setContent(bottomView);
        return pager.getRoot();
    }

    /**
     * Only command 20006 is handled here. The pull indicator and loading overlay are cleared
     * whether the request succeeded or not; stateCode 1 counts as success, and any other code
     * shows the server's error message as a toast.
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20006: {
            pullList.onRefreshDone();
            GameActivity.instance.hideLoading();
            if (command.stateCode == 1) {
                onRefresh();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
        }
            break;

        default:
            break;
        }
    }

    /**
     * Keeps reports and selected as parallel arrays indexed by list position; both are replaced
     * together in reloadData.
     */
    private class ReportAdapter extends BaseAdapter {
        private ArrayList<IntelReport> reports;
        private boolean[] selected;
        private int mode = 1; // 0为编辑模式,1为查看模式
        /**
         * While true, every getView call sets all check flags; it is cleared by clearSelection or
         * by unchecking any single box.
         */
        private boolean selectAll = false;

        public ReportAdapter() {
            reloadData();
        }

        private void setAllChecked(boolean checked) {
            for (int index = 0; index < selected.length; index++) {
                selected[index] = checked;
            }
        }

        private void selectAllItems() {
            setAllChecked(true);
        }

        /**
         * notifyDataSetChanged makes the list rebind its rows, and getView then applies the flag.
         */
        public void selectAll() {
            selectAll = true;
            notifyDataSetChanged();
        }

        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }

        /**
         * Returns at the first checked entry; an empty page gives false.
         */
        public boolean hasSelection() {
            boolean selection = false;
            for (int index = 0; index < selected.length; index++) {
                if (selected[index]) {
                    selection = true;
                    break;
                }
            }
            return selection;
        }

        /**
         * Also rebinds the outer intelData field. The new selected array starts all false, so any
         * checks from the previous page are dropped.
         */
        public void reloadData() {
            intelData = (RankListProtocol) CommandManager.getInstance().getCommand(20006);
            reports = intelData.entriesByType.get(reportType);
            selected = new boolean[reports.size()];
        }

        /**
         * Clears the flag first so the next rebind does not turn every check back on.
         */
        public void clearSelection() {
            selectAll = false;
            setAllChecked(false);
        }

        public boolean[] getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return reports.size();
        }

        /**
         * Returns the boxed position, not the report.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the ViewHolder stored in the view's tag. Every field, visibility
         * and listener is set again on each call, because a recycled row still holds values from
         * its previous position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.intell_report_item_layout, null);
                holder.intelIcon = (ImageView) convertView.findViewById(R.id.img_intell_icon);
                holder.reportName = (TextView) convertView.findViewById(R.id.txt_report_name);
                holder.departureIcon = (ImageView) convertView.findViewById(R.id.img_departure_icon);
                holder.departureName = (TextView) convertView.findViewById(R.id.txt_departure_name);
                holder.departurePos = (TextView) convertView.findViewById(R.id.txt_departure_pos);
                holder.targetIcon = (ImageView) convertView.findViewById(R.id.img_target_icon);
                holder.targetType = (TextView) convertView.findViewById(R.id.txt_target_type);
                holder.targetPos = (TextView) convertView.findViewById(R.id.txt_target_pos);
                holder.selectBox = (CheckBox) convertView.findViewById(R.id.cbx_intell_select);
                holder.remainTime = (TextView) convertView.findViewById(R.id.txt_remain_time);

                holder.clickView = convertView.findViewById(R.id.click_view);

                holder.infoLayout = convertView.findViewById(R.id.info_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 0为编辑模式,1为查看模式
            if (mode == 1) {
                holder.selectBox.setVisibility(View.GONE);
            } else {
                holder.selectBox.setVisibility(View.VISIBLE);
            }

            final IntelReport report = reports.get(position);
            holder.reportId = report.reportId;
            ImageLoader.showImage(IntelligenceViews.getFlagImageName(report.type), ImageType.intelligence, holder.intelIcon);
            IntelligenceViews.loadMapImage(holder.departureIcon, report.departureIconType, report.departureIconId);
            IntelligenceViews.loadMapImage(holder.targetIcon, report.targetIconType, report.targetIconId);

            // State 1 greys out every text field. Otherwise the title colour depends on the report
            // type and the other fields use the white and number colours.
            if (report.state == 1) {
                final int color = activity.getResources().getColor(R.color.gray);
                holder.reportName.setTextColor(color);
                holder.departureName.setTextColor(color);
                holder.departurePos.setTextColor(color);
                holder.targetType.setTextColor(color);
                holder.targetPos.setTextColor(color);
                holder.remainTime.setTextColor(color);
            } else {
                final int golde_color = activity.getResources().getColor(R.color.golden);
                int title_color = golde_color;
                // Types -5, -4, -3, 1, 2 and 11 get a red title, type 0 gets 0xffd6ff00 and every
                // other type 0xffffd600; all are ARGB literals with full alpha.
                switch (report.type) {
                case -5:
                case -4:
                case -3:
                case 1:
                case 2:
                case 11: {
                    title_color = 0xffff0000;
                    break;
                }
                case 0: {
                    title_color = 0xffd6ff00;
                    break;
                }
                default:
                    title_color = 0xffffd600;
                    break;
                }
                holder.reportName.setTextColor(title_color);

                final int white_color = activity.getResources().getColor(R.color.white);
                holder.departureName.setTextColor(white_color);
                holder.targetType.setTextColor(white_color);

                final int num_color = activity.getResources().getColor(R.color.window_content_number);
                holder.departurePos.setTextColor(num_color);
                holder.targetPos.setTextColor(num_color);
                holder.remainTime.setTextColor(num_color);
            }
            // Types 12, -12, 13 and -13 hide the info block. Any other type must set it visible
            // again, since the row may be recycled from one of these.
            if (report.type == 12
                    || report.type == -12
                    || report.type == 13
                    || report.type == -13) {
                holder.infoLayout.setVisibility(View.GONE);
            } else {
                holder.infoLayout.setVisibility(View.VISIBLE);
            }
            holder.reportName.setText(report.reportName);
            holder.departureName.setText(report.departureName);
            // Positions are shown as "[x,y]"; departureX 10 and departureY 20 give "[10,20]".
            holder.departurePos.setText("[" + report.departureX + "," + report.departureY + "]");
            holder.targetType.setText(report.targetName);
            holder.targetPos.setText("[" + report.targetX + "," + report.targetY + "]");
            // Types 14 and 20 keep the target name but hide its position.
            if (report.type == 14 || report.type == 20) {
                holder.targetType.setText(report.targetName);
                holder.targetPos.setVisibility(View.GONE);
            } else {
                holder.targetPos.setVisibility(View.VISIBLE);
            }
            holder.remainTime.setText(UiDrawUtil.formatServerTime(report.remainTime));
            // A final copy is needed for the anonymous listener to read this row's checkbox.
            final ViewHolder current = holder;
            // A fresh listener on each bind ties the box to the current position. Unchecking also
            // drops selectAll, so later rebinds do not check everything again.
            holder.selectBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    final boolean enabled = current.selectBox.isChecked();
                    selected[position] = enabled;
                    if (!enabled) {
                        selectAll = false;
                    }
                }
            });

            // Applied before setChecked so this row shows the select-all state on the same bind.
            if (selectAll) {
                selectAllItems();
            }
            holder.selectBox.setChecked(selected[position]);
            // Marks the report read (state 1) in the shared protocol's list, which is the same
            // list the adapter reads after reloadData. It then starts IntelShareAction with the
            // report's army id, report id and report object, with this window as listener.
            holder.clickView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    RankListProtocol pro = (RankListProtocol) CommandManager.getInstance().getCommand(20006);
                    IntelReport localReport = pro.entriesByType.get(reportType).get(position);
                    localReport.state = 1;

                    final IntelReport report = reports.get(position);
                    ArmyActionData action = new ArmyActionData();
                    action.armyId = report.armyId;
                    action.reportId = report.reportId;
                    action.report = report;
                    action.listener = IntelListWindow.this;
                    new IntelShareAction(action).execute();
                }
            });
            return convertView;
        }
    }

    /**
     * Per-row cache of the views looked up once when a row is inflated; reportId is overwritten on
     * every bind.
     */
    class ViewHolder {
        ImageView intelIcon;
        TextView reportName;
        ImageView departureIcon;
        TextView departureName;
        TextView departurePos;
        ImageView targetIcon;
        TextView targetType;
        TextView targetPos;
        CheckBox selectBox;
        TextView remainTime;
        long reportId;
        List<Boolean> flags = new ArrayList<Boolean>(10);
        View clickView;
        View infoLayout;
    }
}
