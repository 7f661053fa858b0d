/*
 * Waits for the 5032 reply before building the hand-over window, so the window is created only
 * once that data has come back. The action passes itself to the command bus as the listener for
 * that reply.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.union.ChangeMasterWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Loads the 5032 officer data, then opens the window for handing over the group.
 */
public class ChangeMasterAction extends BaseAction {
    private final GameWindow window;
    private final int unionId;

    public ChangeMasterAction(GameWindow window, int unionId) {
        this.window = window;
        this.unionId = unionId;
    }

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{5032});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5032:
            activity.hideLoading();
            // Any 5032 reply opens the window, since stateCode is not read; window and unionId
            // pass through unchanged.
            windowManager.showWindow(new ChangeMasterWindow(window, unionId));
            break;
        }
    }
}
