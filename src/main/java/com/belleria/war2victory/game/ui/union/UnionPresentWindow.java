/*
 * Shows a paged list of union gifts with live countdowns, plus actions to claim, delete or clear
 * them. The list data is the cached reply of command 5051 (PresentListInfo). loadData requests it,
 * and onCmmandFinished builds the list on the first reply and refreshes it after that. Pull
 * gestures and the PageJumpBar each set a page on that cached object and request 5051 again.
 * Clear-all (5054) and single delete (5053) also end by requesting 5051. While shown, the window
 * listens for TIMER_TICK, and update advances clockMillis so that each row's expireTime minus
 * clockMillis counts down from when the list arrived.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageTypes;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.alliance.DeletePresentRequest;
import com.belleria.war2victory.data.net.alliance.PresentEntry;
import com.belleria.war2victory.data.net.alliance.PresentListInfo;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.present.ReceivePresentAction;
import com.belleria.war2victory.game.ui.mainui.toolbar.AllianceIcon;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class UnionPresentWindow extends NetWindow implements
        CommandListener, Observer {

    /**
     * These views are created in initList and createBottomView; refreshPagination uses
     * pullRefreshView, pageView and clearAllButton, so both methods must have run first.
     */
    private PullListView pullRefreshView;
    private PresentListInfo presentInfo;
    private PresentAdapter adapter;
    private PageJumpBar pageView;
    private Button clearAllButton;
    /** 自定义时钟 */
    private long clockMillis;

    /**
     * clockMillis starts at 0 and is reset to 0 whenever a new 5051 reply arrives, so it always
     * measures time since the last load.
     */
    public UnionPresentWindow(){
    	setTitle(R.string.nv01s699);
        this.clockMillis = 0L;
    }

    @Override
    public View getTabView(boolean isActiveTab) {
        // The base tab view is always built with false, whatever isActiveTab is; the new-gift icon
        // follows the global AllianceIcon.NEW_GIFT flag, where 1 shows it.
        View view = super.getTabView(false);
        if (AllianceIcon.NEW_GIFT == 1) {
            setIconVisible(true);
        } else {
            setIconVisible(false);
        }
        return view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        // Registered on each show and removed again in onHide.
        EventCenter.getInstance().register(EventType.TIMER_TICK, this);
        // needsLoad and loading come from NetWindow: the first show starts a load, while later
        // shows only redraw the cached list, and only once it exists.
        if (needsLoad && !loading) {
            showLoading();
            needsLoad = false;
            loadData();
        } else if (adapter != null) {
            refreshAll();
        }

        // Opening the tab counts as seeing the new gifts, so both the icon and the global flag are
        // cleared.
        setIconVisible(false);
        AllianceIcon.NEW_GIFT = 0;
    }

    @Override
    public void onExit() {

    }

    /*
     * 初始化列表
     */
    public void initList() {
        // Relies on a 5051 reply already being cached, since presentInfo.presents is read at once.
        presentInfo = (PresentListInfo) CommandManager.getInstance().getCommand(
                5051);
        adapter = new PresentAdapter(activity, this);
        adapter.setPresents(presentInfo.presents);

        pullRefreshView = new PullListView();
        pullRefreshView.setDividerHeight(0);
        pullRefreshView.setAdapter(adapter);
        pullRefreshView.setEmptyTextRes(R.string.nv01s702);
        pullRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pulling down goes to the previous page and pulling up goes to the next;
                        // either way the cached page is changed before 5051 is resent.
                        presentInfo.setPage(presentInfo.currentPage - 1);
                        GameActivity.instance.showLoading();
                        CommandManager.getInstance().sendCommands(UnionPresentWindow.this,
                                new int[] { 5051 });
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        presentInfo.setPage(presentInfo.currentPage + 1);
                        GameActivity.instance.showLoading();
                        CommandManager.getInstance().sendCommands(UnionPresentWindow.this,
                                new int[] { 5051 });
                    }
                });

        refreshPagination();
        setChildView(pullRefreshView.getRootView());
    }

    /*
     * 刷新分页信息
     */
    public void refreshPagination() {
        // Refresh modes by example: page 1 of 1 (or of 0) disables pulling, page 1 of 3 allows
        // only pulling from the end, page 2 of 3 allows both, and page 3 of 3 allows only pulling
        // from the start.
        pageView.resetInput();
        if (presentInfo.currentPage <= 1) {
            // 只有一页或无数据时设置不可刷新
            if (presentInfo.currentPage >= presentInfo.totalPages) {
                pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullRefreshView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (presentInfo.currentPage < presentInfo.totalPages) {
                pullRefreshView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullRefreshView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        // Clear-all is enabled only when the current page holds at least one gift.
        clearAllButton.setEnabled(presentInfo.presents.size() <= 0 ? false : true);
        // With zero total pages the bar shows page 0 instead of currentPage.
        pageView.setCurrentPage(presentInfo.totalPages > 0 ? presentInfo.currentPage : 0);
        pageView.setTotalPages(presentInfo.totalPages);
    }

    public void refreshPresents() {
        // The cached 5051 object is read again, so the adapter gets the list from the newest
        // reply.
        presentInfo = (PresentListInfo) CommandManager.getInstance().getCommand(
                5051);
        adapter.setPresents(presentInfo.presents);
        // Ends any running pull gesture before the rows are redrawn.
        pullRefreshView.onRefreshDone();
        adapter.notifyDataSetChanged();
    }

    public void refreshAll() {
        refreshPresents();
        refreshPagination();
    }

    @Override
    public void onHide() {
        // Stops the timer ticks while hidden, so the countdown clock does not advance for a window
        // that is not on screen.
        EventCenter.getInstance().unregister(EventType.TIMER_TICK);
    }

    @Override
    protected View createBottomView() {
        // pageView is created first so the inflated bottom layout can be placed inside it through
        // setContent.
        pageView = new PageJumpBar(activity);
        View contentView = View.inflate(activity,
                R.layout.union_present_bottom, null);

        clearAllButton = (Button) contentView
                .findViewById(R.id.clear_all_gift);

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-all asks for confirmation first; only the dialog's confirm handler sends
                // command 5054 and shows loading.
                DialogUtils.showSimpleDialogResource(R.string.nv01s700,
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommandManager.getInstance().sendCommands(
                                        UnionPresentWindow.this,
                                        new int[] { 5054 });
                                activity.showLoading();
                            }
                        });
            }
        });

        pageView.setListener(new PageJumpBar.OnPageJumpListener() {

            @Override
            public void onPageJump(int to) {
                // A page jump sets the target page on the cached list info and then refetches 5051
                // for that page.
                presentInfo.setPage(to);
                GameActivity.instance.showLoading();
                CommandManager.getInstance().sendCommands(UnionPresentWindow.this,
                        new int[] { 5051 });
            }
        });

        pageView.setContent(contentView);
        return pageView.getRoot();
    }

    @Override
    public void loadData() {
        // 获取联盟礼包信息
        CommandManager.getInstance().sendCommands(this, new int[] { 5051 });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            // 联盟礼包信息
            case 5051:
                // New expireTime values arrive with this reply, so the local clock restarts from
                // 0.
                this.clockMillis = 0L;
                // A null adapter means this is the first reply, so the list and its views are
                // built; later replies only rebind data.
                if (adapter == null) {
                    initList();
                } else {
                    refreshAll();
                }
                showContent();
                activity.hideLoading();
                break;
            // After clear-all, the page is reset to 1 because the earlier page may no longer
            // exist, and the list is fetched again.
            case 5054:
                ((PresentListInfo) CommandManager.getInstance().getCommand(
                        5051)).setPage(1);
                CommandManager.getInstance().sendCommands(this, new int[] { 5051 });
                break;
            // After a single delete, the current page is refetched so the removed entry
            // disappears.
            case 5053:
                CommandManager.getInstance().sendCommands(this, new int[] { 5051 });
                break;
        }
    }

    class PresentAdapter extends BaseAdapter {

        private final Context context;
        private UnionPresentWindow owner;

        public PresentAdapter(Context context, UnionPresentWindow owner){
        	this.context = context;
        	this.owner = owner;
        }

        private ArrayList<PresentEntry> presents;

        /**
         * Keeps the given list by reference; refreshPresents replaces it with each new reply.
         */
        public void setPresents(ArrayList<PresentEntry> presents){
            this.presents = presents;
        }

        @Override
        public int getCount() {
            return presents == null ? 0 : presents.size();
        }

        @Override
        public Object getItem(int position) {
            return presents == null ? null : presents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the gift ids, or -1 when no list has been set.
            return presents == null ? -1L : presents.get(position).id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Assumes presents is set, which holds because getCount returns 0 while it is null, so
            // no rows are requested.
            final PresentEntry present = presents.get(position);
            PresentViewHolder holder;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.union_present_item, null);
                holder = new PresentViewHolder();
                holder.sender = (TextView)view.findViewById(R.id.present_sender);
                holder.desc = (TextView)view.findViewById(R.id.present_desc);
                holder.time = (TextView)view.findViewById(R.id.present_time);
                holder.icon = (ImageView)view.findViewById(R.id.present_icon);
                holder.getButton = (ImageView)view.findViewById(R.id.btn_union_present_get);
                holder.unavailable = (ImageView)view.findViewById(R.id.present_unavailable);
                view.setTag(holder);
            }else{
                holder = (PresentViewHolder)view.getTag();
            }

            holder.sender.setText(present.senderName);
            holder.desc.setText(present.description);
            ImageType type = ImageTypes.typeOf(present.iconType);
            ImageLoader.loadImage(present.iconId, type, holder.icon);

            switch (present.state) {
            // 礼包是可领取的
            case 0:
                holder.time.setTextColor(activity.getResources().getColor(
                        R.color.golden));
                String printTime = "";
                // Time left is expireTime minus clockMillis: for example, expireTime 5000 after
                // three ticks (clockMillis 3000) shows 2000 ms formatted.
                printTime = UiDrawUtil
                        .formatDuration(present.expireTime - clockMillis);
                // 可领取时间状态
                if (present.expireTime - clockMillis < 0) {
                    // Once the time left goes negative, the row shows the expired text and starts
                    // a reload from within getView, so the server reports the new state.
                    holder.time.setTextColor(activity.getResources()
                            .getColor(R.color.red));
                    holder.time.setText(R.string.nv01s516);
                    showLoading();
                    loadData();
                } else {
                    holder.time.setText(printTime);
                }
                // 领取按钮
                holder.getButton
                        .setImageResource(R.drawable.button_selector_get_task_award);
                ((TextView) view.findViewById(R.id.btn_union_present_get_word)).setText(R.string.layout_word_reward);
                holder.unavailable.setVisibility(View.GONE);
                // Listeners are rebound on each call because rows are recycled; each one captures
                // this row's present.
                holder.getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                    	activity.showLoading();
                        ReceivePresentAction action = new ReceivePresentAction(
                                present.id, owner);
                        // The window is passed as owner so the action can report back to it.
                        action.execute();
                    }
                });
                break;
            // 礼包为已领取
            case 1:
                // Claimed and expired entries set expireTime to -1 on the shared list entry
                // itself.
                present.expireTime = -1L;
                holder.time.setTextColor(activity.getResources().getColor(
                        R.color.gray));
                holder.time.setText(R.string.already_get);
                holder.unavailable.setVisibility(View.GONE);
                holder.getButton
                        .setImageResource(R.drawable.button_selector_cancel_new);
                ((TextView) view.findViewById(R.id.btn_union_present_get_word)).setText(R.string.layout_word_delete);
                holder.getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        activity.showLoading();
                        // The cached 5053 command object is given this gift's id just before it is
                        // sent, so it always carries the id of the last delete click.
                        DeletePresentRequest args = (DeletePresentRequest) CommandManager
                                .getInstance().getCommand(
                                        5053);
                        args.setPresentId(present.id);
                        CommandManager.getInstance().sendCommands(UnionPresentWindow.this,
                                new int[] { 5053 });
                    }
                });
                break;
            // 礼包为过期不可领，需取消
            case 2:
                present.expireTime = -1L;
                holder.time.setTextColor(activity.getResources().getColor(
                        R.color.red));
                holder.time.setText(R.string.nv01s705);
                holder.unavailable.setVisibility(View.VISIBLE);
                holder.getButton
                        .setImageResource(R.drawable.button_selector_cancel_new);
                ((TextView) view.findViewById(R.id.btn_union_present_get_word)).setText(R.string.layout_word_delete);
                holder.getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        activity.showLoading();
                        DeletePresentRequest args = (DeletePresentRequest) CommandManager
                                .getInstance().getCommand(
                                        5053);
                        args.setPresentId(present.id);
                        CommandManager.getInstance().sendCommands(UnionPresentWindow.this,
                                new int[] { 5053 });
                    }
                });
                break;
            }

            return view;
        }

        class PresentViewHolder{
            public TextView sender;
            public TextView desc;
            public TextView time;
            public ImageView icon;
            public ImageView getButton;
            public ImageView unavailable;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each TIMER_TICK adds 1000 ms to the local clock; rows are redrawn only once the list
        // exists and no load is running.
        this.clockMillis += 1000;
        if (!loading && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
