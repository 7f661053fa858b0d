/*
 * Sends the refusal with the group id given at construction, then reloads 5001 on the 5018 reply
 * without reading stateCode. This action is the listener for both replies.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.RefuseInviteCommand;

/**
 * Sends 5018 to refuse the group's invitation, then reloads 5001 and refreshes.
 */
public class RefuseInviteAction extends BaseAction {
    private final long unionId;

    public RefuseInviteAction(long unionId) {
        this.unionId = unionId;
    }

    @Override
    public void sendRequest() {
        RefuseInviteCommand refuse = (RefuseInviteCommand) commandBus.getCommand(5018);
        refuse.setUnionId(unionId);
        commandBus.sendCommands(this, new int[]{5018});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5018:
            commandBus.sendCommands(this, new int[]{5001});
            break;
        case 5001:
            // Loading is hidden only after the 5001 reply, so it stays up through both requests.
            activity.hideLoading();
            windowManager.refreshCurrent();
            break;
        }
    }
}
