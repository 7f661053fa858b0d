/*
 * Sends 2006 with the player id and page from UpgradeParams, then on the reply hides loading and
 * closes the current window. It uses the same 2006 request object as the form-list task but fills
 * it with different arguments.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.MoveRequest;
import com.belleria.war2victory.game.actions.city.params.UpgradeParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;

public class SubmitTask extends BaseAction {

    private final UpgradeParams params;

    public SubmitTask(UpgradeParams params) {
        this.params = params;
    }

    @Override
    public void sendRequest() {
        activity.showLoading();
        MoveRequest request = (MoveRequest) commandBus.getCommand(2006);
        // The two arguments overwrite whatever an earlier 2006 user left on the shared request
        // object.
        request.setMoveArgs(params.playerId, params.page);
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
                // Nothing is reopened after closing, unlike the other 2006 handlers, which show a
                // window.
                windowManager.close();
                break;
        }
    }

}
