/*
 * Fills the 20015 command with the action type and report id from the given ArmyActionData and
 * sends it. Its reply hides the loading indicator. On state 1 the current window is refreshed; any
 * other state shows the server's error text as a toast.
 */
package com.belleria.war2victory.game.command.action.request;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.message.ProgressProtocol;

/**
 * Sends the action data.actionType for report data.reportId through 20015, then refreshes the
 * current window. A failure shows the server's message.
 */
public class SendDetailCommand extends BaseAction {
    private final ArmyActionData data;

    public SendDetailCommand(ArmyActionData data) {
        this.data = data;
    }

    @Override
    public void sendRequest() {
        ProgressProtocol detail = (ProgressProtocol) commandBus.getCommand(20015);
        // The values go on the command object held under 20015, which sendCommands then sends by
        // its id only.
        detail.setTypeAndValue(data.actionType, data.reportId);
        commandBus.sendCommands(this, new int[]{20015});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20015:
            activity.hideLoading();
            if (command.stateCode == 1) {
                windowManager.refreshCurrent();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
