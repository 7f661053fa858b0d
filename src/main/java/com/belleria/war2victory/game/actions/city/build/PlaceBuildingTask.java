/*
 * Places a building in two chained requests. sendRequest shows loading and sends 2007 with the
 * player, form, on-sale flag and price key. The 2007 reply triggers a 2006 request, and the 2006
 * reply refreshes the window carried in BuildParams, shows it again and hides loading.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.StartBuildRequest;
import com.belleria.war2victory.game.actions.city.params.BuildParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

public class PlaceBuildingTask extends BaseAction {

    private final BuildParams params;

    public PlaceBuildingTask(BuildParams params) {
        this.params = params;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        StartBuildRequest request = (StartBuildRequest) CommandManager.getInstance().getCommand(2007);
        // All four arguments are written onto the shared 2007 request object before it is sent.
        request.setBuildArgs(params.playerId, params.formId, params.onSale, params.priceKey);
        CommandManager.getInstance().sendCommands(this, new int[]{2007});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            // This case is reached only after the 2007 reply sends 2006. The loading indicator
            // from sendRequest therefore stays up across both round trips.
            case 2006:
                params.window.onRefresh();
                windowManager.showWindow(params.window);
                activity.hideLoading();
                break;
            case 2007:
                // The 2007 reply's state code is not checked, so the 2006 follow-up is sent
                // whatever the outcome.
                CommandManager.getInstance().sendCommands(this, new int[]{2006});
                break;
        }
    }

}
