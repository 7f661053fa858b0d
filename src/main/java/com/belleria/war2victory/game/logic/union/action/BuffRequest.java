/*
 * Sends 8022 with no parameters set. Its reply hides the loading indicator and opens a new
 * BuffListWindow whatever the state code is; replies of other ids are ignored.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.buff.BuffListWindow;

/**
 * Loads the 8022 buff times, then opens the buff list.
 */
public class BuffRequest extends BaseAction {

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{8022});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 8022:
            activity.hideLoading();
            windowManager.showWindow(new BuffListWindow());
            break;
        }
    }
}
