/*
 * Runs a chain of server requests for one officer and ends by opening the unit detail window.
 * Command 11002 loads the officer, then 11042 is sent, and its result picks a branch on
 * DonateParams.complete. If complete is true, the chain goes straight to medal-bar operation
 * 12012; otherwise it first sends 11020, then 12012 together with 11045. Each step reuses the
 * singleton command objects and sets the officer id before sending. The window opens only when
 * 12012 completes, using the source, complete flag and page from the params.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.BuildupData;
import com.belleria.war2victory.data.net.officer.OfficerAwardCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;
import com.belleria.war2victory.game.logic.assignment.model.DonateParams;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;

public class DonateRequest extends BaseAction {
    /**
     * Read at every step: officerId drives each request, and complete chooses the branch after
     * 11042.
     */
    private final DonateParams allianceData;

    public DonateRequest(DonateParams allianceData) {
        this.allianceData = allianceData;
    }

    @Override
    public void sendRequest() {
        ((OfficerInfo) CommandManager.getInstance().getCommand(11002)).setOfficerId(allianceData.officerId);

        CommandManager.getInstance().sendCommands(this, new int[]{11002});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11002:
                ((BuildupData) CommandManager.getInstance().getCommand(11042)).setOfficerId(allianceData.officerId);
                CommandManager.getInstance().sendCommands(this, new int[]{11042});
                break;
            case 11042:
                // Example: with complete false the order is 11002, 11042, 11020, then 11045 with
                // 12012; with complete true it is 11002, 11042, 12012.
                if (allianceData.complete) {
                    ((MedalBarCommand) CommandManager.getInstance().getCommand(12012)).sendOperation((byte) 2, allianceData.officerId, 0);
                    CommandManager.getInstance().sendCommands(this, new int[]{12012});
                } else {
                    ((OfficerAwardCommand) CommandManager.getInstance().getCommand(11020)).setOfficerId(allianceData.officerId);
                    CommandManager.getInstance().sendCommands(this, new int[]{11020});
                }
                break;
            case 12012:
                // Loading is hidden through the static GameActivity instance rather than the
                // inherited activity field.
                GameActivity.instance.hideLoading();
                UnitDetailWindow unitDetailWindow = new UnitDetailWindow(allianceData.source, allianceData.complete, allianceData.page,
                        10001);
                windowManager.showWindow(unitDetailWindow);
                break;
            case 11020:
                ((MedalBarCommand) CommandManager.getInstance().getCommand(12012)).sendOperation((byte) 2, allianceData.officerId, 0);
                // 11045 is sent alongside 12012 but has no case here; only the completion of 12012
                // advances the chain.
                CommandManager.getInstance().sendCommands(this, new int[]{11045, 12012});                break;
        }
    }
}
