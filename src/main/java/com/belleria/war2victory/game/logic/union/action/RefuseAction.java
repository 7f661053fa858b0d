/*
 * Sends two requests in sequence, both answered on this listener: the 5007 reply starts the 5016
 * reload, and the 5016 reply ends the flow. stateCode is not read, so a failed refusal still
 * reloads the list.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.RefuseApplyCommand;

/**
 * Sends 5007 to refuse the player's application, then reloads the 5016 list and refreshes.
 */
public class RefuseAction extends BaseAction {
    private final long playerId;

    public RefuseAction(long playerId) {
        this.playerId = playerId;
    }

    @Override
    public void sendRequest() {
        RefuseApplyCommand refuse = (RefuseApplyCommand) commandBus.getCommand(5007);
        refuse.setPlayerId(playerId);
        commandBus.sendCommands(this, new int[]{5007});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5007:
            commandBus.sendCommands(this, new int[]{5016});
            break;
        case 5016:
            // Loading is hidden only here, after the reload, so it stays up across both requests.
            activity.hideLoading();
            windowManager.refreshCurrent();
            break;
        }
    }
}
