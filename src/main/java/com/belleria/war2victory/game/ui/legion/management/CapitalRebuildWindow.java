/*
 * Shows the legion capital rebuild panel from the cached reply of command 14010 and drives the
 * rebuild request. When state is 2, a confirm dialog sends command 14016. When state is 3, the
 * window subscribes to TIMER_TICK and counts down until it closes. Replies are chained: when 14016
 * finishes, 14010 is requested again, and when 14010 finishes, a result dialog appears that can
 * open a fresh window built from the refreshed data. The loading indicator shown in startRebuild
 * stays up until that 14010 reply arrives.
 */
package com.belleria.war2victory.game.ui.legion.management;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.command.LegionRebuildCmd;
import com.belleria.war2victory.data.net.legion.LegionRebuildInfo;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class CapitalRebuildWindow extends ScrollWindow implements CommandListener, Observer {

    /**
     * Assigned in createScrollContent before the tick registration in the same method, so
     * refreshCountdown always finds it bound.
     */
    private TextView rebuildInfoText;
    /**
     * Fetched once at construction from CommandManager; every read and the countdown's decrement
     * go through this one object, so a window created after a new 14010 reply sees the new values.
     */
    private final LegionRebuildInfo rebuildData = (LegionRebuildInfo)CommandManager.getInstance().getCommand(14010);

    public CapitalRebuildWindow() {
        super(GameActivity.instance, null);
        setTitle(R.string.V24S2001);
    }

    /**
     * Runs once per timer tick and subtracts a fixed 1000 ms, so it assumes one tick per second.
     * For example, 2,500 ms shows 1,500, then 500, then -500, and on that last tick the window
     * closes. The label is written before the check.
     */
    private void refreshCountdown() {
        rebuildData.remainingMillis -= 1000;
        rebuildInfoText.setText(rebuildData.rebuildInfo2 + UiDrawUtil.formatElapsed(rebuildData.remainingMillis));

        if (rebuildData.remainingMillis < 0) {
            windowController.close();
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
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createScrollContent() {
        View view = LayoutInflater.from(activity).inflate(R.layout.legion_capital_rebuild_layout, null);
        TextView infoText1 = (TextView)view.findViewById(R.id.rebuild_info1);
        rebuildInfoText = (TextView)view.findViewById(R.id.rebuild_info2);
        TextView locationText = (TextView)view.findViewById(R.id.rebuild_location);
        TextView costText = (TextView)view.findViewById(R.id.rebuild_cost);
        Button rebuildButton = (Button)view.findViewById(R.id.legion_rebuild);

        // Builds the label text followed by the coordinates in brackets, for example "[12,34]" for
        // x 12 and y 34.
        final String locationRes = activity.getString(R.string.S09418);
        final StringBuilder sb = new StringBuilder(locationRes);
        sb.append("[").append(rebuildData.locationX).append(",").append(rebuildData.locationY).append("]");

        locationText.setText(sb.toString());
        final String goldRes = activity.getString(R.string.S10591);

        // Only states 2 and 3 fill the info and cost texts; any other state leaves the layout's
        // defaults and does not configure the button.
        if (rebuildData.state == 2) {
            infoText1.setText(rebuildData.rebuildInfo1);
            rebuildInfoText.setText(rebuildData.rebuildInfo2);
            costText.setText(goldRes + rebuildData.cost);

            rebuildButton.setVisibility(View.VISIBLE);
            rebuildButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // The rebuild request is sent only from this dialog's primary action, and
                    // startRebuild runs before the base action.
                    BaseAlert dlg = new BaseAlert(activity) {
                        @Override
                        public void onPrimaryAction() {
                            startRebuild();
                            super.onPrimaryAction();
                        }
                    };

                    // The cost is formatted into the confirmation message so the player sees the
                    // price before agreeing.
                    dlg.setMessage(String.format(activity.getString(R.string.V24S2009), rebuildData.cost));
                    dlg.setPrimaryButtonText(R.string.S10470);
                    dlg.setSecondaryButtonText(R.string.S10471);

                    AlertManager.show(GameActivity.instance, dlg);
                }
            });
        }
        else if (rebuildData.state == 3) {
            infoText1.setText(rebuildData.rebuildInfo1);
            rebuildInfoText.setText(rebuildData.rebuildInfo2 + UiDrawUtil.formatElapsed(rebuildData.remainingMillis));
            costText.setText(goldRes + rebuildData.cost);

            // While the countdown runs, the button is disabled but not hidden.
            rebuildButton.setEnabled(false);
            // countdown ticks arrive through update()
            EventCenter.getInstance().register(EventType.TIMER_TICK, this);
        }

        return view;
    }

    /**
     * The building id is set on the shared 14016 command object before sending, because
     * sendCommands takes only protocol ids.
     */
    public void startRebuild() {
        GameActivity.instance.showLoading();

        final LegionRebuildCmd cmd = (LegionRebuildCmd)CommandManager.getInstance().getCommand(14016);
        cmd.setBuildingId(rebuildData.buildingId);
        CommandManager.getInstance().sendCommands(this, new int[]{14016});
    }

    @Override
    public void onHide() {
        // Unregisters only in state 3, the only branch that registered, so the tick subscription
        // ends when the window is hidden.
        if (rebuildData.state == 3) {
            EventCenter.getInstance().unregister(EventType.TIMER_TICK);
        }
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {
        switch (cmd.protocolId) {
            case 14010: {
                GameActivity.instance.hideLoading();

                final LegionRebuildInfo info = (LegionRebuildInfo)cmd;
                final String text = activity.getString(R.string.V24S2010);
                // The value is converted to whole hours, truncated. For example, 5,400,000 ms
                // gives 1. Zero or negative values show as 0. The divisions apply before the
                // cast to int.
                long count = info.remainingMillis;
                if (count <= 0) count = 0;
                else count = info.remainingMillis / 1000 / 60 / 60;

                DialogUtils.showDialog(String.format(text, (int)count), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new window's field initializer reads the 14010 data that was just
                        // refreshed, so it shows the post-rebuild state.
                        final CapitalRebuildWindow w = new CapitalRebuildWindow();
                        activity.windowManager.showWindow(w);
                    }
                });
                break;
            }
            case 14016:
                CommandManager.getInstance().sendCommands(this, new int[]{14010});
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Ticks that arrive while the state is not 3 are ignored.
        if (rebuildData.state == 3) {
            refreshCountdown();
        }
    }
}
