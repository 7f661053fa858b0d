package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;

/**
 * Reloads the 1005 city data, then hides every window and shows the city.
 */
public class ReturnCityAction extends BaseAction {

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{1005});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 1005:
            activity.hideLoading();
            windowManager.closeAll();
            activity.showCityView();
            break;
        }
    }
}
