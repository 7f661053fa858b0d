/*
 * Requests protocol 2014 through the shared CommandManager; when that command finishes, it hides
 * the loading indicator and opens a new StorehouseWindow through the activity's window manager.
 */
package com.belleria.war2victory.game.ui.s.actions;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.citymove.StorehouseWindow;

public class OpenMenuAction extends BaseAction {
    public OpenMenuAction(){
        bindServices();
    }
    @Override
    public void sendRequest() {
        // Only 2014 is requested, so the switch below needs a single case and ignores any other
        // id.
        CommandManager.getInstance().sendCommands(this, new int[]{2014});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2014:
                activity.hideLoading();
                StorehouseWindow storehouseWindow = new StorehouseWindow();
                activity.windowManager.showWindow(storehouseWindow);
                break;
        }
    }
}
