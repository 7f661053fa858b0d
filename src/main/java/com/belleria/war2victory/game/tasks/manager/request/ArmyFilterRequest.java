package com.belleria.war2victory.game.tasks.manager.request;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Reloads page 1 of the 19008 army list with the given state filter, then refreshes window.
 */
public class ArmyFilterRequest extends BaseAction {
    private final byte filter;
    private final GameWindow window;

    public ArmyFilterRequest(byte filter, GameWindow window) {
        this.filter = filter;
        this.window = window;
    }

    @Override
    public void sendRequest() {
        ArmyCommand armies = (ArmyCommand) commandBus.getCommand(19008);
        armies.setQuery(filter, 1);
        commandBus.sendCommands(this, new int[]{19008});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 19008:
            activity.hideLoading();
            window.onRefresh();
            break;
        }
    }
}
