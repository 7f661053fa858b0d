/*
 * Sends a new name with 5002, reloads 1005 when that succeeds, and then hands control to
 * ReturnCityAction.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.group.TextMessage;

public class RenameAction extends BaseAction {
    /**
     * Text written into the shared 5002 command on each sendRequest.
     */
    private final String name;

    public RenameAction(String name) {
        this.name = name;
        bindServices();
    }

    @Override
    public void sendRequest() {
        TextMessage rename = (TextMessage)commandBus.getCommand(5002);
        rename.setText(name);
        commandBus.sendCommands(this, new int[]{5002});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5002:
            commandBus.sendCommands(this, new int[]{1005});
            break;
        case 1005:
            // This class never hides loading itself; that is left to the action started here.
            new ReturnCityAction().reload();
            break;
        }
    }
}
