/*
 * Assigns an officer to an army on the server, then refreshes that officer's data and redraws the
 * skill list window. sendRequest fills command 11019 from AssignParams. When it completes,
 * onCmmandFinished chains command 11002 for the same officer. Only after that reply does it call
 * onShow on the window and hide the loading indicator that reload shows.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.ArmyAssignCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.logic.assignment.model.AssignParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.officer.skill.SkillListWindow;

public class ArmyAssignTask extends BaseAction {

    private final AssignParams armyData;
    private SkillListWindow armyView;

    public ArmyAssignTask(AssignParams armyData,
                          SkillListWindow armyView) {
        this.armyData = armyData;
        this.armyView = armyView;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ((ArmyAssignCommand) commandBus.getCommand(11019)).setParams(armyData.officerId, armyData.armyId);
        commandBus.sendCommands(this, new int[]{11019});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11019:
                ((OfficerInfo) commandBus.getCommand(11002)).setOfficerId(armyData.officerId);
                commandBus.sendCommands(this, new int[]{11002});
                break;
            case 11002:
                armyView.onShow();
                activity.hideLoading();
                break;


        }
    }

}
