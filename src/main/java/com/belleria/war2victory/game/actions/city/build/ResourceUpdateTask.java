/*
 * Sends a 2009 train request with the player, action and form ids, then uses the reply to update
 * the locally cached city data before refreshing. On the 2009 reply, trainedCount is copied into
 * the trainQueue of the shared 1005 city object and the main city view is redrawn. A 2006 request
 * follows, and its reply refreshes and re-shows the window held in TrainParams, then hides
 * loading.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.TrainRequest;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.actions.city.params.TrainParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ResourceUpdateTask extends BaseAction {

    private final TrainParams params;

    public ResourceUpdateTask(TrainParams params) {
        this.params = params;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        TrainRequest request = (TrainRequest) commandBus.getCommand(2009);
        request.setTrainArgs(params.playerId, params.action, params.formId);
        commandBus.sendCommands(this, new int[]{2009});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2006:
                params.window.onRefresh();
                windowManager.showWindow(params.window);
                activity.hideLoading();
                break;
            case 2009:
                // The finished 2009 command is the request object itself, so the reply value is
                // read straight from it after the cast.
                TrainRequest trainRequest = (TrainRequest) command;
                // The city data is the object the bus holds for 1005. Writing its field changes
                // what every other reader of 1005 sees.
                CityData cityInfo = (CityData) commandBus.getCommand(1005);
                cityInfo.trainQueue = trainRequest.trainedCount;
                MainUi.getInstance().updateCityView();
                // Loading stays visible until this follow-up's reply arrives in the 2006 case.
                commandBus.sendCommands(this, new int[]{2006});
                break;
        }
    }

}
