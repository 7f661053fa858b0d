/*
 * sendRequest writes the army id into the 19002 command object before sending it. The 19002 answer
 * ends the request either way by hiding the loading indicator.
 */
package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.intelligence.ArmyInfoWindow2;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Action 93: loads the army into 19002, then opens its info window under data.window. A failed
 * load shows the server's message.
 */
public class ExpeditionInfoRequest extends BaseAction {
    private final ArmyActionData data;

    public ExpeditionInfoRequest(ArmyActionData data) {
        this.data = data;
    }

    @Override
    public void sendRequest() {
        // The id is set on the command object fetched by protocol id before the send, so 19002
        // goes out with this army's id.
        ArmyInfo army = (ArmyInfo) commandBus.getCommand(19002);
        army.setArmyId(data.armyId);
        commandBus.sendCommands(this, new int[]{19002});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 19002:
            activity.hideLoading();
            if (command.stateCode == 1) {
                // The parent window, army, city and position come straight from data; cityId is
                // cast down to the int this constructor takes.
                windowManager.showWindow(new ArmyInfoWindow2(data.window, data.armyId, (int) data.cityId,
                        data.posX, data.posY, false));
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
