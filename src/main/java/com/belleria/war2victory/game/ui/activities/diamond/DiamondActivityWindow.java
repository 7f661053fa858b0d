/*
 * Shows one diamond activity in a network window. loadData requests the activity detail (22002);
 * its response stores the detail info and requests the item groups (22007), and that response
 * shows the content and builds the list. The tab icon appears when the activity id is among the
 * 22009 packet's values, and the tab background comes from the activity data. For a countdown
 * activity, the bottom bar shows the remaining time and the window observes COUNTDOWN_TICK,
 * closing itself once the time falls below zero.
 */
package com.belleria.war2victory.game.ui.activities.diamond;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.layout.LayoutParams;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityDetailResponse;
import com.belleria.war2victory.net.packet.DiamondActivityCommand;
import com.belleria.war2victory.net.packet.IntArrayPacket;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class DiamondActivityWindow extends NetWindow implements Observer {
    private DiamondActivityAdapter adapter;
    private Context context;
    /**
     * Set only when 22002 completes; buildList and the adapter read it, so they must not run
     * before that.
     */
    private ActivityDetailResponse.Info infoRef;
    private ActivityData activityInfo;
    private TextView timeText;

    /**
     * Called at the end of a reward claim; the adapter implements it.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    public DiamondActivityWindow(GameActivity activity, ActivityData activityInfo) {
        this.context = activity;
        setTitle(activityInfo.title);
        this.activityInfo = activityInfo;
    }

    private String formatTime(long left) {
        return UiDrawUtil.formatElapsed(left);
    }

    @Override
    public View getTabView(boolean selected) {
        // The tab is built as selected regardless of the argument, then refresh sets its icon and
        // background.
        View view = super.getTabView(true);
        refresh();
        return view;
    }

    @Override
    public void onRefresh() {
        // The adapter is null until buildList runs, so a refresh before the 22007 response does
        // nothing.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onExit() {
    }

    public void refresh() {
        // Hidden first, so the icon shows only when the id is found: values [3, 7] with activityId
        // 7 show it, and [3] leaves it hidden.
        setIconVisible(false);
        IntArrayPacket holder = (IntArrayPacket) CommandManager.getInstance().getCommand(22009);
        for (int i = 0; i < holder.values.length; i++) {
            if (this.activityInfo.activityId == holder.values[i]) {
                setIconVisible(true);
                break;
            }
        }
        setTabBackground(this.activityInfo.tabBackground);
    }

    public void showWindow() {
        // The list goes into the content frame of the scroll-view layout, which then becomes the
        // window's child view.
        ViewGroup outer = (ViewGroup) View.inflate(this.activity, R.layout.game_window_single_layout_with_scrollview, null);
        FrameLayout contentLayout = (FrameLayout) outer.findViewById(R.id.game_content_layout);
        View listView = buildList();
        if (listView != null) {
            contentLayout.addView(listView, LayoutParams.MATCH_PARENT);
        }
        setChildView(outer);
    }

    public View buildList() {
        ViewGroup layout = (ViewGroup) View.inflate(this.context, R.layout.diamond_activities_layout, null);
        ((TextView) layout.findViewById(R.id.des_text)).setText(Html.fromHtml(this.infoRef.html.build()));
        // The activity id is passed as the adapter's activityType, and the adapter later hands it
        // on to RewardClaimTask.
        this.adapter = new DiamondActivityAdapter(this, this.infoRef, this.activityInfo.activityId);
        ((ListView) layout.findViewById(R.id.item_list)).setAdapter(this.adapter);
        return layout;
    }

    @Override
    public void onHide() {
        // Stops the countdown updates registered in createBottomView.
        EventCenter.getInstance().unregister(EventType.COUNTDOWN_TICK);
    }

    @Override
    protected View createBottomView() {
        View view = null;
        // Without a countdown there is no bottom view, no tick registration here, and timeText
        // stays null.
        if (this.activityInfo != null && this.activityInfo.hasCountDown) {
            view = View.inflate(this.context, R.layout.diamond_activites_window_bottom, null);
            this.timeText = (TextView) view.findViewById(R.id.time_text);
            this.timeText.setText(formatTime(this.activityInfo.remainingTime));
            EventCenter.getInstance().register(EventType.COUNTDOWN_TICK, this);
        }
        return view;
    }

    @Override
    public void loadData() {
        ((ActivityDetailResponse) CommandManager.getInstance().getCommand(22002)).request(this.activityInfo.activityId, this.activityInfo.subType);
        CommandManager.getInstance().sendCommands(this, new int[]{22002});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 22002:
                this.infoRef = ((ActivityDetailResponse) command).getInfo(this.activityInfo.activityId);
                ((DiamondActivityCommand) CommandManager.getInstance().getCommand(22007)).setActivityId(this.activityInfo.activityId);
                CommandManager.getInstance().sendCommands(this, new int[]{22007});
                return;
            case 22007:
                showContent();
                showWindow();
                return;
            default:
                return;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // remainingTime is only read here; a negative value is clamped to 0, shown, and the window
        // is closed.
        if (this.activityInfo.remainingTime < 0) {
            this.activityInfo.remainingTime = 0;
            this.timeText.setText(formatTime(this.activityInfo.remainingTime));
            this.windowController.close();
            return;
        }
        this.timeText.setText(formatTime(this.activityInfo.remainingTime));
    }
}
