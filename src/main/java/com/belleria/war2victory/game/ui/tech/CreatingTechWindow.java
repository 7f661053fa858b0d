/*
 * Shows one in-progress research item in a two-pane window. The left pane shows the tech's name,
 * level, icon and remaining time. The right pane shows a status-dependent notice and the text for
 * the level being researched. Building the right pane subscribes the window to TECH_PROGRESS
 * events from the shared EventCenter. Each event re-formats the queue item's remaining time into
 * the left pane, and onExit removes the subscription.
 */
package com.belleria.war2victory.game.ui.tech;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.research.ResearchInfo;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class CreatingTechWindow extends DualPaneWindow implements Observer {

    private final ResearchInfo info;
    private final ResearchQueueItem queueItem;

    /**
     * Kept as fields so update can rewrite text without looking views up again; of the three, only
     * finishTimeText is written after the panes are built.
     */
    private TextView finishTimeText;
    private TextView curLevelInfoText;
    private TextView nextLevelInfoText;

    private final EventCenter eventCenter;

    /**
     * Title and tab index 8 are set here, but no views are inflated; the pane factory methods
     * build them from the stored info and queue item.
     */
    public CreatingTechWindow(final GameWindow parentWindow, final ResearchInfo p_info, final ResearchQueueItem p_queueItem) {
        super(GameActivity.instance, parentWindow);
        this.info = p_info;
        this.queueItem = p_queueItem;

        eventCenter = EventCenter.getInstance();

        setTitle(p_info.name);
        setTabIndex(8);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onExit() {
        // Unsubscribing on exit stops TECH_PROGRESS events from reaching a window whose views are
        // no longer shown.
        eventCenter.deleteObserver(this);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    protected View createLeftView() {
        final View viewInfo = View.inflate(activity, R.layout.creating_tech_left_layout, null);
        ((TextView) viewInfo.findViewById(R.id.txt_tech_name)).setText(info.name);
        ((TextView) viewInfo.findViewById(R.id.txt_tech_level)).setText(String.format(activity.getString(R.string.S09988), info.level));
        final ImageView icon = (ImageView) viewInfo.findViewById(R.id.img_tech_image);
        ImageLoader.loadImage(info.iconKey, ImageType.tech, icon);
        finishTimeText = (TextView) viewInfo.findViewById(R.id.building_finishtime);
        // The remaining time is shown once when the pane is built; later values arrive through
        // update.
        String sTime = UiDrawUtil.formatDuration(queueItem.remainingTime);
        finishTimeText.setText(sTime);

        return viewInfo;
    }

    @Override
    protected View createRightView() {
        View rightView = View.inflate(activity, R.layout.creating_tech_right_layout, null);
        View notice = rightView.findViewById(R.id.notice);

        // The notice is visible only for status 0; any other status removes it from the layout.
        if (queueItem.status == 0) {
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }

        rightView.findViewById(R.id.building_level_info_layout).setVisibility(View.GONE);
        ((TextView) rightView.findViewById(R.id.txt_next_level)).setText(R.string.nv01s112);
        curLevelInfoText = ((TextView) rightView.findViewById(R.id.txt_cur_level_info));
        String name = activity.getString(R.string.tech_info);
        // The format string gets an empty first argument, the tech name and the target level, so a
        // tech at level 3 is shown as level 4.
        curLevelInfoText.setText(String.format(name, "", info.name, (info.level + 1)));
        nextLevelInfoText = (TextView) rightView.findViewById(R.id.building_nextlevel_info);
        nextLevelInfoText.setText(info.nextLevelInfo);

        ((LinearLayout) rightView.findViewById(R.id.building_conditions)).setVisibility(View.GONE);
        // Registration happens only when the right pane is built, so progress updates start once
        // that pane exists.
        eventCenter.register(EventType.TECH_PROGRESS, this);

        return rightView;
    }

    @Override
    public void update(Observable o, Object obj) {
        // A negative remaining time is clamped to 0 and the window stops listening, so the display
        // ends at zero rather than showing a negative duration.
        if (queueItem.remainingTime < 0) {
            queueItem.remainingTime = 0;
            eventCenter.deleteObserver(this);
        }
        String sTime = UiDrawUtil.formatDuration(queueItem.remainingTime);
        // finishTimeText is assigned in createLeftView, so this relies on the left pane having
        // been built first.
        finishTimeText.setText(sTime);
    }
}
