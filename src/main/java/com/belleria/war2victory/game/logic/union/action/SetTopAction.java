/*
 * Writes the message id and the flag from topValue onto the 5019 command and sends it. The reply
 * triggers a 14001 reload before the refresh, and stateCode is never read.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.MessageTopCommand;

/**
 * Sends 5019 to pin the message, then reloads the 14001 board and refreshes.
 */
public class SetTopAction extends BaseAction {
    private final long messageId;

    public SetTopAction(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public void sendRequest() {
        MessageTopCommand top = (MessageTopCommand) commandBus.getCommand(5019);
        top.setTop(messageId, topValue());
        commandBus.sendCommands(this, new int[]{5019});
    }

    /**
     * Protected hook: a subclass can return another flag and reuse the same send-and-reload flow.
     */
    protected byte topValue() {
        return 1;
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5019:
            commandBus.sendCommands(this, new int[]{14001});
            break;
        case 14001:
            activity.hideLoading();
            windowManager.refreshCurrent();
            break;
        }
    }
}
