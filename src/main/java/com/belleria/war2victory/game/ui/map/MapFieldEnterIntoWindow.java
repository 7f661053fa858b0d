/*
 * Builds a scrolling window for a map territory that switches between two layouts according to the
 * state of the shared FieldGainInfo. When the state is 2 it shows live collection progress fed by
 * COLLECTION_TICK events through update(); otherwise it shows the remaining count and the
 * collection button. Gaining sends command 15008, and when that finishes the window re-requests
 * 15002 and 15016. Only the 15016 reply refreshes or closes the window, shows the result toast and
 * hides the loading indicator. Both createScrollContent() and createBottomView() must have run
 * before onShow() or onRefresh(), because refreshFieldState() uses views that only those methods
 * assign.
 */
package com.belleria.war2victory.game.ui.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CollectionCommand;
import com.belleria.war2victory.data.net.model.MapDataHolder;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.game.event.EventCenter2;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.map.action.DismissTroopCommand;
import com.belleria.war2victory.game.ui.map.gain.FieldGainInfo;
import com.belleria.war2victory.game.ui.map.view.MapFieldGainView;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * 地图领地进驻界面
 * 
 */
public class MapFieldEnterIntoWindow extends ScrollWindow implements
        CommandListener, Observer {

    /** 采集布局 */
    private ViewGroup collectionLayout;
    /** 下方剩余的数量 */
    private TextView subText;
    /** 地图分布 */
    private MapFieldGainView gainView;
    /** 进度条 */
    private ProgressBar timeProgress;
    /** 进度条文字 */
    private TextView timeLabel;
    /** 领取按钮 */
    private Button gainButton;
    /** 采集按钮 */
    private Button collectionButton;
    /** 道具进度条 */
    private ProgressBar countProgress;
    /** 道具文字 */
    private TextView countLabel;
    /** 占领 */
    private Button occupyButton;
    /** 详情 */
    private Button detailButton;

    /** 当前的地图数据 */
    private FieldGainInfo fieldData;

    public MapFieldEnterIntoWindow(Context context, GameWindow parent) {
        // The context argument is not used; the window is always built on GameActivity.instance.
        super(GameActivity.instance, parent);
        // Reads the cached player-detail command 15016 without sending a request, so the title
        // uses whatever name and level it already holds.
        final PlayerDetailProtocol playerDetail = (PlayerDetailProtocol) CommandManager
                .getInstance().getCommand(15016);
        fieldData = FieldGainInfo.getInstance();
        // Refreshed before any view exists, so createScrollContent() can already read
        // getRemaining() for the initial sub text.
        fieldData.refresh();
        setTitle(playerDetail.playerName + "(Lv." + playerDetail.level + ")");
    }

    /**
     * 刷新地图的领地状态
     * 
     */
    private void refreshFieldState() {
        // The gain view is updated in both branches, and invalidate() at the end makes it redraw
        // with the new progress and rewards.
        gainView.setProgress(fieldData.getMaxValue(), fieldData.getClaimed());
        gainView.setRewards(fieldData.getRewards());
        if (fieldData.getState() == 2) { // 如果是自己的领地
            // 按钮不可用
            occupyButton.setEnabled(false);
            // 注册采集进度的刷新
            EventCenter2.getInstance().register(EventType.COLLECTION_TICK, this);
            // Both bars share the same maximum here, which update() later relies on, since it only
            // moves progress and never resets a maximum.
            countProgress.setMax(fieldData.getMaxValue());
            countProgress.setProgress(fieldData.getGainable());
            timeProgress.setMax(fieldData.getMaxValue());
            timeProgress.setProgress(fieldData.getGainable());
            // The remaining time is in milliseconds and the integer division truncates to whole
            // seconds, so 90500 becomes 90 before formatting.
            timeLabel.setText(UiDrawUtil.formatCountdown((int) (fieldData.getRemainTime() / 1000)));
            countLabel.setText(Integer.toString(fieldData.getGainable()));
            collectionButton.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.VISIBLE);
            gainButton.setVisibility(View.VISIBLE);
        } else {
            // In this branch no ticks arrive, so the remaining count is set once here and is not
            // kept live.
            subText.setText(Integer.toString(fieldData.getRemaining()));
            // Stops tick delivery so update() does not run while the collection views are hidden.
            EventCenter2.getInstance().unregister(EventType.COLLECTION_TICK);
            if (fieldData.getState() == 1) {
                // 按钮不可用
                occupyButton.setEnabled(false);
            } else {
                occupyButton.setEnabled(true);
            }
            collectionLayout.setVisibility(View.GONE);
            gainButton.setVisibility(View.GONE);
            collectionButton.setVisibility(View.VISIBLE);
        }
        // Run after every branch so the gain view's new values become visible.
        gainView.invalidate();
    }

    /**
     * 发送确定进驻的命令
     * 
     */
    private void sendEnterCommand() {
        // The loading indicator shown here stays up through the chained 15002 and 15016 requests
        // and is hidden only in the 15016 case of onCmmandFinished().
        GameActivity.instance.showLoading();
        CollectionCommand command = (CollectionCommand) CommandManager.getInstance().getCommand(
                15008);
        // Parameters are written into the shared cached 15008 command object, which sendCommands()
        // then sends by id.
        command.setParams(fieldData.getFreeSlots());
        // This window is passed as the listener, so the reply comes back to onCmmandFinished().
        CommandManager.getInstance().sendCommands(this, new int[] { 15008 });
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#onRefresh()
     */
    @Override
    public void onRefresh() {
        // Reloads the shared singleton first so the layout switch in refreshFieldState() reflects
        // current data.
        fieldData.refresh();
        refreshFieldState();
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#onEnter()
     */
    @Override
    public void onEnter() {

    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#onShow()
     */
    @Override
    public void onShow() {
        // Does the same work as onRefresh(), so every time the window is shown it rebuilds its
        // state from fresh data.
        fieldData.refresh();
        refreshFieldState();
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#onExit()
     */
    @Override
    public void onExit() {
        // Unregistering on exit keeps COLLECTION_TICK from calling update() on views of a closed
        // window; onHide() does not unregister.
        EventCenter2.getInstance().unregister(EventType.COLLECTION_TICK);
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#createScrollContent()
     */
    @Override
    public View createScrollContent() {
        View view = View.inflate(activity, R.layout.map_field_enter_into_layout,
                null);
        collectionLayout = (ViewGroup) view
                .findViewById(R.id.map_field_collection_layout);
        subText = (TextView) view.findViewById(R.id.map_field_enter_into_sub_text);
        // Gives the sub text its starting value before refreshFieldState() first runs.
        subText.setText(Integer.toString(fieldData.getRemaining()));
        gainView = (MapFieldGainView) view.findViewById(R.id.map_field_gain_view);
        // Hands the gain view a reference back to this window.
        gainView.setWindow(this);
        timeProgress = (ProgressBar) view
                .findViewById(R.id.map_field_collection_time_progress);
        timeLabel = (TextView) view.findViewById(R.id.map_field_collection_time_label);
        gainButton = (Button) view.findViewById(R.id.map_field_gain_btn);
        collectionButton = (Button) view.findViewById(R.id.map_field_collection_btn);
        countProgress = (ProgressBar) view
                .findViewById(R.id.map_field_collection_count_progress);
        countLabel = (TextView) view
                .findViewById(R.id.map_field_collection_count_label);
        collectionButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Opens the army list as a child window with the current slot counts and this
                // window as parent.
                MapArmyListWindow dialog = new MapArmyListWindow(
                        activity, fieldData.getTotalSlots(),
                        fieldData.getUsedSlots(),
                        fieldData.getFreeSlots(),
                        MapFieldEnterIntoWindow.this);
                activity.windowManager.showWindow(dialog);
            }
        });
        gainButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // 采集不足15分钟时先确认
                if (fieldData.getGainedTicks() < 15 * 60 * 1000) {
                    // Reached when getGainedTicks() is below 900000 (15*60*1000); for example,
                    // 600000 asks for confirmation first while 900000 sends at once, and here the
                    // enter command is sent only from the dialog's click listener.
                    DialogUtils.showSimpleDialogResource(R.string.nv01s272,
                            new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                    sendEnterCommand();
                                }
                            });
                } else {
                    sendEnterCommand();
                }
            }
        });
        return view;
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#onHide()
     */
    @Override
    public void onHide() {

    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#createBottomView()
     */
    @Override
    public View createBottomView() {
        // Builds the bottom bar separately from the scroll content; occupyButton is assigned only
        // here, so refreshFieldState() needs this method to have run first.
        ViewGroup bottom = (ViewGroup) View.inflate(activity,
                R.layout.map_enter_into_dialog_bottom,
                null);
        occupyButton = (Button) bottom
                .findViewById(R.id.map_field_enter_into_button1);
        occupyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // A new DismissTroopCommand is built on each click from the current slot counts,
                // with this window passed to it.
                DismissTroopCommand command = new DismissTroopCommand(
                        fieldData.getFreeSlots(),
                        fieldData.getTotalSlots(),
                        fieldData.getUsedSlots(), MapFieldEnterIntoWindow.this);
                command.sendRequest();
            }
        });
        // The occupy button starts shown, and refreshFieldState() only changes whether it is
        // enabled, never whether it is shown.
        occupyButton.setVisibility(View.VISIBLE);
        detailButton = (Button) bottom
                .findViewById(R.id.map_field_enter_into_button2);
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Opens the collection detail window with this window as its parent.
                MapCollectionWindow2 window = new MapCollectionWindow2(
                        MapFieldEnterIntoWindow.this);
                activity.windowManager.showWindow(window);
            }
        });
        return bottom;
    }

    /* (non-Javadoc)
     * @see com.belleria.war2victory.data.net.CommandListener#onCmmandFinished(com.belleria.war2victory.data.net.NetCommand)
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 15008:
            // Both objects come from the command cache, and their positions are updated before the
            // two requests below go out.
            MapDataHolder mapData = (MapDataHolder) CommandManager.getInstance()
                    .getCommand(15002);
            PlayerDetailProtocol playerDetail = (PlayerDetailProtocol) CommandManager
                    .getInstance().getCommand(15016);
            mapData.setPosition(fieldData.getTotalSlots(),
                    fieldData.getUsedSlots());
            playerDetail.setPosition(fieldData.getTotalSlots(),
                    fieldData.getUsedSlots());
            // Sending 15016 here is what leads to the 15016 case below, where the loading
            // indicator is hidden.
            CommandManager.getInstance().sendCommands(
                    MapFieldEnterIntoWindow.this,
                    new int[] { 15002,
                            15016 });
            break;
        case 15016:
            // Requests the map tile at the stored position whatever the state code, before
            // deciding to refresh or close.
            GameActivity.instance.worldData.getMapManager().requestTileAt(fieldData.getTotalSlots(),
                    fieldData.getUsedSlots());
            // A state code of 1 reloads the window in place, 2 closes it, and any other code
            // leaves it open without refreshing.
            if (command.stateCode == 1) {
                onRefresh();
            } else if (command.stateCode == 2) {
            	windowController.close();
            }
            
            // The toast message is taken from the earlier 15008 reply, not from this 15016
            // command.
            CollectionCommand command2 = (CollectionCommand) CommandManager.getInstance().getCommand(
                    15008);
            MainUi.getInstance().animToast.showToast(command2.resultMessage);
            // Hidden in every 15016 outcome, which matches the showLoading() in
            // sendEnterCommand().
            GameActivity.instance.hideLoading();
            break;

        default:
            // The 15002 reply lands here and triggers no UI change.
            break;
        }
    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Called on each COLLECTION_TICK; it moves values within the maxima set by
        // refreshFieldState() and does not reread the state, so it does not switch layouts.
        countProgress.setProgress(fieldData.getGainable());
        timeProgress.setProgress(fieldData.getGainable());
        timeLabel.setText(UiDrawUtil.formatCountdown((int) (fieldData.getRemainTime() / 1000)));
        countLabel.setText(Integer.toString(fieldData.getGainable()));
        // Updated on every tick, although the sub text belongs to the layout that is not shown
        // while ticks are registered.
        subText.setText(Integer.toString(fieldData.getRemaining()));
    }
}
