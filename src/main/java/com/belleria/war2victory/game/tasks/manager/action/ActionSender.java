package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.battle.BattleInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.message.ProgressProtocol;

/**
 * Action 95: asks through 20015 to move the view to what data names, the army, report or city,
 * whichever id the caller set. On success the world map is shown; a failure shows the server's
 * message. An officer with no action type (the challenge's command) is that officer's battle
 * instead: 21001 loads it by the officer's id, then the battlefield shows it.
 */
public class ActionSender extends BaseAction {
    private static final int MOVE = 95;
    private final ArmyActionData data;

    public ActionSender(ArmyActionData data) {
        this.data = data;
    }

    @Override
    public void sendRequest() {
        if (data.actionType == 0 && data.officerId != 0) {
            ((BattleInfo) commandBus.getCommand(21001)).setBattleId(data.officerId);
            commandBus.sendCommands(this, new int[]{21001});
            return;
        }
        ProgressProtocol action = (ProgressProtocol) commandBus.getCommand(20015);
        long id = data.armyId != 0 ? data.armyId : data.reportId != 0 ? data.reportId : data.cityId;
        action.setTypeAndValue(MOVE, id);
        commandBus.sendCommands(this, new int[]{20015});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20015:
            activity.hideLoading();
            if (command.stateCode == 1) {
                activity.showWorldView();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        case 21001:
            activity.hideLoading();
            if (command.stateCode == 1) {
                activity.getWorldData().getStatusManager().setBattleId(data.officerId);
                activity.showWindow();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
