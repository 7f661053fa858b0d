package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;

/**
 * Sends 5005 to leave the group, then reloads 1017 and 5001 and goes back to the root window.
 */
public class ExitCommand extends BaseAction {

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{5005});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5005:
            commandBus.sendCommands(this, new int[]{1017, 5001});
            break;
        case 5001:
            activity.hideLoading();
            windowManager.backToRoot();
            windowManager.refreshCurrent();
            break;
        }
    }
}
