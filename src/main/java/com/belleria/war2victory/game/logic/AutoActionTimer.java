/*
 * Drives periodic background requests and reacts to one server error reply. Construction registers
 * the object as listener of command 26002 and as observer of TICK events, so GameActivity.instance
 * must already be set. Each tick advances a counter for the current stage; when the counter
 * reaches that stage's delay, the stage's command set goes out and the replies come back to
 * onCmmandFinished.
 */
package com.belleria.war2victory.game.logic;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.error.ErrorCommand;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.resbar.ResBar;
import com.belleria.war2victory.game.ui.window.WindowController;
import com.belleria.war2victory.render.DialogUtils;

import java.util.Observable;
import java.util.Observer;

public class AutoActionTimer implements CommandListener, Observer {
    // Ticks to wait between requests, indexed by stage.
    private static final int[] DELAYS = {0, 40, 50};
    private CommandManager commandBus = null;
    private GameActivity activity = null;
    private WindowController windowManager = null;
    private int tickCount = 0;
    /**
     * Zero disables sending; the value indexes DELAYS, so only 0, 1 and 2 are valid.
     */
    private byte stage = 0;

    public AutoActionTimer() {
        init();
    }

    private void init() {
        commandBus = CommandManager.getInstance();
        activity = GameActivity.instance;
        windowManager = activity.windowManager;
        ErrorCommand cmd = (ErrorCommand)commandBus.getCommand(26002);
        cmd.setListener(this);
        EventCenter eventCenter = EventCenter.getInstance();
        eventCenter.register(EventType.TICK, this);
    }

    private void sendStageCommand() {
        switch (stage) {
        case 1:
            commandBus.sendCommands(this, new int[]{1, 2026, 1005});
            break;
        case 2:
            commandBus.sendCommands(this, new int[]{1});
            break;
        }
    }

    /**
     * The tick counter is not reset here, so if it already stands at 45 and the stage becomes 1
     * (delay 40), the next counted tick sends at once.
     */
    public void setStage(byte stage) {
        this.stage = stage;
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 2026:
            ResourceManager.getInstance().refresh();
            ResBar.getInstance().refreshValues();
            break;
        // Tears down the current UI state (loading, pending commands, alerts, the open window)
        // before the dialog appears; the dialog's click switches to the city given by the error's
        // targetId.
        case 26002:
            final ErrorCommand error = (ErrorCommand)command;
            activity.hideLoading();
            commandBus.clearPending();
            AlertManager.hide();
            windowManager.close();
            DialogUtils.showDialog(error.message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.sessionManager.switchCity(error.targetId);
                }
            });
            break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // While loading or at stage 0 the counter is paused, not reset.
        if (activity.isLoading() || 0 == stage) {
            return;
        }
        ++tickCount;
        // At stage 2 this sends on every 50th counted tick and then counts again from zero.
        if (tickCount >= DELAYS[stage]) {
            tickCount = 0;
            sendStageCommand();
        }
    }
}
