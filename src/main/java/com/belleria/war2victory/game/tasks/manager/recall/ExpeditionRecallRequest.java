/*
 * Chains two requests: sendRequest sends 20015, and its successful answer sends 19008 from the
 * same callback. The loading indicator therefore stays up across both and is hidden by whichever
 * answer ends the chain.
 */
package com.belleria.war2victory.game.tasks.manager.recall;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.message.ProgressProtocol;

/**
 * Action 94: recalls data.armyId through 20015, then reloads the 19008 army list. With
 * closeWindow the current window is closed once the list is back; otherwise it is refreshed.
 */
public class ExpeditionRecallRequest extends BaseAction {
    private final ArmyActionData data;
    private final boolean closeWindow;

    /**
     * The one-argument form closes the current window after the recall.
     */
    public ExpeditionRecallRequest(ArmyActionData data) {
        this(data, true);
    }

    public ExpeditionRecallRequest(ArmyActionData data, boolean closeWindow) {
        this.data = data;
        this.closeWindow = closeWindow;
    }

    @Override
    public void sendRequest() {
        ProgressProtocol recall = (ProgressProtocol) commandBus.getCommand(20015);
        // The action value comes from data.actionType, not from a constant in this class.
        recall.setTypeAndValue(data.actionType, data.armyId);
        commandBus.sendCommands(this, new int[]{20015});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20015:
            if (command.stateCode == 1) {
                // 19008 goes out with whatever query its command object already holds; nothing is
                // set on it here.
                commandBus.sendCommands(this, new int[]{19008});
            } else {
                activity.hideLoading();
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        case 19008:
            // The 19008 state code is not checked, so the window closes or refreshes even if the
            // list reload fails.
            activity.hideLoading();
            if (closeWindow) {
                windowManager.close();
            } else {
                windowManager.refreshCurrent();
            }
            break;
        }
    }
}
