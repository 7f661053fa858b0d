/*
 * Requests protocol 14008 through the commandBus overload that takes a leading true flag. When
 * 14008 completes, the loading indicator is hidden and the map field window opens.
 */
package com.belleria.war2victory.game.collection;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.map.MapFieldWindow;

public class OpenMapTask extends BaseAction {

    @Override
    public void sendRequest() {
        commandBus.sendCommands(true, this, new int[]{14008});
    }

    /**
     * This method is public, so it can also be called directly, which shows the window without
     * sending 14008.
     */
    public void openMap() {
        MapFieldWindow mapFieldWindow = new MapFieldWindow();
        windowManager.showWindow(mapFieldWindow);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 14008:
                activity.hideLoading();
                openMap();
                break;
        }
    }
}
