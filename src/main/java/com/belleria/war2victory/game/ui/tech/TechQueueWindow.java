/*
 * Lists the research queue in a pager and keeps its countdowns current. The window observes
 * TECH_QUEUE events, and update drops items whose remaining time has run out. If any were dropped,
 * it shows loading and, one second later, requests command 17001 (with 1017 in one city state).
 * onCmmandFinished handles the 17001 reply by hiding loading and setting refreshPending, so the
 * next event rebuilds the adapter's time views and refreshes the pager. Otherwise an event only
 * rewrites the remaining times. The adapter reads the shared ResearchData directly, so queue edits
 * made in update are what it displays.
 */
package com.belleria.war2victory.game.ui.tech;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.research.CityDetail;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.research.ScientificResearchWindow;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;
import com.belleria.war2victory.game.ui.research.TechProgressWindow;
import com.belleria.war2victory.game.ui.tech.action.TechCancelWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.notification.NotificationHelper;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class TechQueueWindow extends GameWindow implements CommandListener, Observer {

    private WSPullRefreshViewPager pager;
    private TechQueueAdapter adapter;

    private final TechMenuWindow menu;
    private final EventCenter eventCenter;
    private final ResearchData researchData;
    /**
     * Set when a 17001 reply arrives; the next update consumes it to rebuild the list rather than
     * only updating times.
     */
    private boolean refreshPending = false;
    /**
     * True from the moment the delayed request is sent until its 17001 reply arrives; while it is
     * set, updateFinishTimes does nothing.
     */
    private boolean updating = false;

    private SparseArray<View> itemViews;

    /**
     * The ResearchData under id 4001 is fetched once from CommandManager and held for the window's
     * life; the adapter and update both read and modify that same object.
     */
    public TechQueueWindow(final TechMenuWindow p_menu) {
        super(GameActivity.instance);

        setTitle(R.string.S10096);
        this.menu = p_menu;
        eventCenter = EventCenter.getInstance();

        // research data
        researchData = (ResearchData) CommandManager.getInstance().getCommand(4001);
        itemViews = new SparseArray<View>();
    }

    /**
     * Both onRefresh and onShow use pager, which exists only after createContentView has run.
     */
    @Override
    public void onRefresh() {
        // 刷新
        pager.refresh();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        pager.refresh();
    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createContentView() {
        adapter = new TechQueueAdapter();
        // The pager's item count comes from the adapter at creation, while the queue's current
        // size is the same value used to size the adapter's time-view array.
        pager = new WSPullRefreshViewPager(GameActivity.instance, 1, adapter);
        pager.setPullEnabled(false);
        pager.setItemCount(adapter.getCount());
        // TECH_QUEUE events begin driving update once the content exists; onHide removes the
        // registration by event type through the singleton.
        eventCenter.register(EventType.TECH_QUEUE, this);
        pager.setEmptyText(R.string.S04997);
        return pager.getView();
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
        EventCenter.getInstance().unregister(EventType.TECH_QUEUE);
    }

    @Override
    public void onCmmandFinished(NetCommand protocol) {
        // Only replies to 17001 are handled; other protocols are ignored.
        if (protocol.protocolId == 17001) {
            ResearchData rsData = (ResearchData) CommandManager.getInstance().getCommand(4001);
            // If the fresh data shows no queued research, the world page manager is refreshed as
            // well.
            if (rsData.queueSize <= 0) {
                GameActivity.instance.getWorldData().getPageManager().refresh();
            }

            GameActivity.instance.hideLoading();
            // Clearing updating re-enables updateFinishTimes, and refreshPending makes the next
            // TECH_QUEUE event rebuild the list from the new data.
            updating = false;
            refreshPending = true;
        }
    }

    /**
     * Binds rows from the shared ResearchData queue. finishTimeViews keeps each row's time
     * TextView by position, so countdowns can be rewritten without rebinding rows.
     */
    class TechQueueAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
        private TextView[] finishTimeViews;
        class ItemHolder {
            View background;
            Drawable defaultBackground;
            TextView infoText;
            TextView levelText;
            ImageView iconView;
            Button speedButton;
            ImageView cancelIcon;
            TextView noTechText;
            TextView finishTimeLabel;
            ImageView lineView;
        }

        public TechQueueAdapter() {
            super();
            // The array length is fixed at the item count when the adapter is created; reset
            // allocates a new array after the queue changes.
            finishTimeViews = new TextView[getCount()];
        }

        /**
         * A null queue gives 0, and a queue holding only one placeholder gives 0. Two items give
         * 2, even if one of them is a placeholder.
         */
        @Override
        public int getCount() {
            // a lone placeholder entry counts as an empty queue
            return researchData.queue == null ? 0 :
                (researchData.queue.size() == 1 && researchData.queue.get(0).placeholder ? 0 : researchData.queue.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Each row view is inflated once and its child views are cached in an ItemHolder tag,
            // which recycled rows reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.creatingtech_item, null);
                holder = new ItemHolder();
                holder.background = convertView.findViewById(R.id.bg_layout);
                // The layout's original background is saved so that active rows can restore it
                // after the row was given the black background.
                holder.defaultBackground = holder.background.getBackground();
                holder.infoText = (TextView)convertView.findViewById(R.id.item_info);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.levelText = (TextView)convertView.findViewById(R.id.item_info_level);
                holder.cancelIcon = (ImageView) convertView.findViewById(R.id.item_cancel);
                holder.speedButton = (Button) convertView.findViewById(R.id.item_speed);
                holder.finishTimeLabel = (TextView) convertView.findViewById(R.id.item_finishtime_txt);
                holder.lineView = (ImageView) convertView.findViewById(R.id.info_line);
                holder.noTechText = (TextView)convertView.findViewById(R.id.cur_city_no_tech);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The time view is recorded by position on every bind, so updateFinishTimes writes to
            // the view currently showing that row.
            finishTimeViews[position] = (TextView)convertView.findViewById(R.id.item_finishtime);

            final ResearchQueueItem item = researchData.queue.get(position);

            // A placeholder row hides everything except the no-tech text. Both branches set every
            // view's visibility because a recycled row may carry the other state.
            if (item.placeholder) {
                holder.noTechText.setVisibility(View.VISIBLE);
                holder.infoText.setVisibility(View.INVISIBLE);
                finishTimeViews[position].setVisibility(View.INVISIBLE);
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.levelText.setVisibility(View.INVISIBLE);
                ((View) holder.cancelIcon.getParent()).setVisibility(View.INVISIBLE);
                holder.speedButton.setVisibility(View.INVISIBLE);
                holder.finishTimeLabel.setVisibility(View.INVISIBLE);
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.noTechText.setVisibility(View.INVISIBLE);
                holder.infoText.setVisibility(View.VISIBLE);
                finishTimeViews[position].setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.levelText.setVisibility(View.VISIBLE);
                holder.finishTimeLabel.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.infoText.setText(item.name);
                finishTimeViews[position].setText(UiDrawUtil.formatDuration(item.remainingTime));
                holder.levelText.setText(new StringBuilder(activity.getString(R.string.lv)).append(item.level + 1).toString());
                ImageLoader.loadImage(item.imageId, ImageType.tech, holder.iconView);

                // Only status 1 rows get cancel and speed-up controls and the default background.
                // Other statuses remove the cancel area, hide speed-up and use the black
                // background.
                if (item.status == 1) {
                    ((View) holder.cancelIcon.getParent()).setVisibility(View.VISIBLE);
                    holder.speedButton.setVisibility(View.VISIBLE);
                    holder.background.setBackgroundDrawable(holder.defaultBackground);
                    // The listeners capture this row's item: cancelling opens a confirmation alert
                    // for it, and speed-up opens TechProgressWindow for it.
                    holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ButtonSoundPlayer.playButtonSound((byte) 1);
                            AlertManager.show(activity, new CancelTechAlert(item));
                        }
                    });
                    holder.speedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ButtonSoundPlayer.playButtonSound((byte) 0);
                            new TechProgressWindow(menu, item).show();
                        }
                    });
                } else {
                    ((View) holder.cancelIcon.getParent()).setVisibility(View.GONE);
                    holder.speedButton.setVisibility(View.INVISIBLE);
                    holder.background.setBackgroundResource(R.drawable.gird_item_black_bg);
                }
            }
            itemViews.put(0, convertView);
            return convertView;
        }

        /**
         * Skipped while a refresh request is in flight or when no time views exist. If the queue
         * is gone or its size differs from the stored views, all windows are refreshed instead;
         * for example, 3 stored views against a 2-item queue triggers refreshAll.
         */
        public void updateFinishTimes() {
            if (updating || finishTimeViews == null || finishTimeViews.length <= 0) {
                return;
            }

            if (researchData.queue == null) {
                activity.windowManager.refreshAll();
            } else if (finishTimeViews.length != researchData.queue.size()) {
                activity.windowManager.refreshAll();
            } else {
                final int size = finishTimeViews.length;
                for (int i = 0; i < size; ++i) {
                    final ResearchQueueItem item = researchData.queue.get(i);
                    // Null entries are rows that have not been bound yet, and placeholders have no
                    // time to show.
                    if (finishTimeViews[i] != null && !item.placeholder) {
                        finishTimeViews[i].setText(UiDrawUtil.formatDuration(item.remainingTime));
                    }
                }
            }
        }

        /**
         * Drops every stored time view and sizes a fresh array from the current count, so its
         * length matches the queue before rows are bound again.
         */
        public void reset() {
            int size = finishTimeViews.length;
            for(int i=0; i<size; ++i) {
                finishTimeViews[i] = null;
            }
            finishTimeViews = null;
            finishTimeViews = new TextView[getCount()];
        }
    }

    @Override
    public void update(Observable o, Object obj) {
        boolean needRemoveQueueItem = false;
        // Finished non-placeholder items are removed from the live queue and queueSize is
        // decremented to match. Stepping i back after a removal keeps the shifted next item from
        // being skipped; for example, remaining times [0, 5, 0] leave [5], with queueSize lowered
        // by 2.
        for (int i = 0; researchData.queue != null && i < researchData.queue.size(); ++i) {
            ResearchQueueItem item = researchData.queue.get(i);
            if (!item.placeholder && item.remainingTime <= 0) {
                researchData.queue.remove(i);
                --researchData.queueSize;
                --i;
                needRemoveQueueItem = true;
            }
        }

        // Reached with an empty queue and nothing removed on this event. It refreshes the page
        // manager, marks the tab's first sub-window as loaded and stops listening.
        if ((researchData.queue == null || researchData.queue.size() <= 0) && !needRemoveQueueItem) { // 所有任务都结束了
            GameActivity.instance.getWorldData().getPageManager().refresh();
            ScientificResearchWindow sciWindow = (ScientificResearchWindow)((TechMenuWindow)getTabInfo()).getSubWindow(0);
            sciWindow.loaded = true;
            eventCenter.deleteObserver(this);
        }

        // The request is posted on the main looper with a 1000 ms delay rather than sent inside
        // this callback.
        if (needRemoveQueueItem) { // 有任务完成了，刷新队列
            new Handler(GameActivity.instance.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Showing loading and setting updating before sending keeps
                            // updateFinishTimes idle until onCmmandFinished receives the 17001
                            // reply.
                            GameActivity.instance.showLoading();
                            updating = true;
                            final CityDetail city = (CityDetail)CommandManager.getInstance().getCommand(4007);
                            // Command 1017 is added only when the CityDetail under id 4007 has
                            // buildingId 5 and finishTime 0.
                            if (city.buildingId == 5 && city.finishTime == 0) {
                                CommandManager.getInstance().sendCommands(TechQueueWindow.this, new int[] { 17001, 1017 });
                            } else {
                                CommandManager.getInstance().sendCommands(TechQueueWindow.this, new int[] { 17001 });
                            }

                            NotificationHelper.showNotification(R.string.S09748, R.string.nv01s171);
                        }
                    }, 1000);
        } else if (refreshPending) {
            refreshPending = false;
            adapter.reset();
            pager.refresh();
        } else {
            // With nothing removed and no refresh pending, only the countdown text changes.
            adapter.updateFinishTimes();
        }
    }

    /**
     * Asks for confirmation before cancelling one queued item. The message shows its name and
     * target level (level + 1), and confirming opens TechCancelWindow with the item's techId.
     */
    class CancelTechAlert extends BaseAlert {
        private final ResearchQueueItem queueItem;

        public CancelTechAlert(ResearchQueueItem p_queueItem) {
            super(GameActivity.instance);
            this.queueItem = p_queueItem;
            setMessage(String.format(context.getString(R.string.S10109), p_queueItem.name, p_queueItem.level + 1));
        }

        @Override
        public void onPrimaryAction() {
            new TechCancelWindow(queueItem.techId).show();
        }
    }
}
