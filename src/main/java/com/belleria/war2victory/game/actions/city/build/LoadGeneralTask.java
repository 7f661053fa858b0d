/*
 * The loading indicator shown in sendRequest is the one cleared in the 2006 reply handler. Replies
 * with other ids are ignored. reload() repeats the whole send.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.MoveRequest;
import com.belleria.war2victory.game.actions.city.params.CityIconRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.cityinfo.CityFormListWindow;

/**
 * Sends 2006 with city and icon arguments, then opens the form list window under params.tabInfo.
 */
public class LoadGeneralTask extends BaseAction {

    private final CityIconRequest params;

    public LoadGeneralTask(CityIconRequest params) {
        this.params = params;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        // The shared 2006 request object is filled with the city id and icon type before
        // sendCommands asks for the same id.
        MoveRequest request = (MoveRequest) commandBus.getCommand(2006);
        request.setMoveArgs(params.cityId, params.iconType);
        commandBus.sendCommands(this, new int[]{2006});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2006:
                activity.hideLoading();
                // A new form list window is built on every reply, so repeated reloads open fresh
                // windows rather than reusing one.
                CityFormListWindow formWindow = new CityFormListWindow(params.tabInfo);
                windowManager.showWindow(formWindow);
                break;
        }
    }

}
