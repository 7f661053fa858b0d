/*
 * Sends a clear request for one id, reloads 1005, then hands off to ReturnCityAction.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.group.IdMessage;

public class ClearMessageAction extends BaseAction {
    private final long id;

    /**
     * Service references come from the BaseAction constructor, which already calls bindServices.
     */
    public ClearMessageAction(long id) {
        this.id = id;
    }

    @Override
    public void sendRequest() {
        IdMessage clear = (IdMessage)commandBus.getCommand(5006);
        clear.setId(id);
        commandBus.sendCommands(this, new int[]{5006});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5006:
            commandBus.sendCommands(this, new int[]{1005});
            break;
        case 1005:
            // Loading is not hidden here; that is left to the ReturnCityAction started here.
            new ReturnCityAction().reload();
            break;
        }
    }
}
