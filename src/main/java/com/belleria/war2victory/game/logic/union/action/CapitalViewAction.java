/*
 * Reads the city id from the 14008 command held by the command bus, initialises the 14013 command
 * with it and sends 14013. The reply hides the loading indicator and opens a CapitalWindow. The
 * constructor's window argument is not kept.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.CityInfoCommand;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.game.ui.legion.storage.CapitalWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Loads the 14013 storage of the group's city from the cached 14008 data, then opens the capital
 * window.
 */
public class CapitalViewAction extends BaseAction {

    public CapitalViewAction(GameWindow window) {
    }

    @Override
    public void sendRequest() {
        // Relies on 14008 already holding data, since its city id is read here without sending
        // 14008.
        CityInfoCommand cityInfo = (CityInfoCommand) commandBus.getCommand(14008);
        ((LegionStorageInfo) commandBus.getCommand(14013)).init(cityInfo.getCityId());
        commandBus.sendCommands(this, new int[]{14013});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 14013:
            activity.hideLoading();
            windowManager.showWindow(new CapitalWindow(activity));
            break;
        }
    }
}
