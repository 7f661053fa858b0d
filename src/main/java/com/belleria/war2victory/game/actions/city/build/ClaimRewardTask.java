/*
 * Sends protocol 2008 with the player and form ids from the RepairParams given at construction,
 * keeping a loading indicator up while it waits. When the 2008 reply reaches onCmmandFinished, the
 * indicator is hidden and a form detail window is opened. reload() runs the same send again.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.StopRequest;
import com.belleria.war2victory.game.actions.city.params.RepairParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.cityinfo.CityFormDetailWindow;

public class ClaimRewardTask extends BaseAction {

    private final RepairParams params;

    public ClaimRewardTask(RepairParams params) {
        this.params = params;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        // The bus hands back its request object for 2008, and it must be filled before
        // sendCommands is called with the same id.
        StopRequest request = (StopRequest) commandBus.getCommand(2008);
        request.setStopArgs(params.playerId, params.formId);
        commandBus.sendCommands(this, new int[]{2008});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2008:
                // Replies with any other protocol id fall through the switch and leave the loading
                // indicator up.
                activity.hideLoading();
                // The window and index come from the params captured at construction, not from the
                // server reply.
                CityFormDetailWindow detailWindow = new CityFormDetailWindow(params.window, params.index);
                windowManager.showWindow(detailWindow);
                break;
        }
    }

}
