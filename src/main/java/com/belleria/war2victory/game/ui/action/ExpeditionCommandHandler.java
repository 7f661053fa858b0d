/*
 * Loads a building's details and opens the matching action window. sendRequest puts the given
 * state into command 17007 and sends it after 2026; the 17007 reply updates the Building and opens
 * a demolish or level-up window by its pending action. The 2026 reply falls to the default case
 * and does nothing here.
 */
package com.belleria.war2victory.game.ui.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.building.BuildingState;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.battle.Building;

public class ExpeditionCommandHandler extends BaseAction {

    public BuildingState expedition;
    public Building city;

    public ExpeditionCommandHandler(BuildingState expedition, Building city) {
        this.expedition = expedition;
        this.city = city;
    } // end of ctor

    @Override
    public void sendRequest() {
        BuildingConfig cmd = (BuildingConfig) CommandManager.getInstance().getCommand(17007);
        cmd.setState(expedition);
        CommandManager.getInstance().sendCommands(this, new int[]{
                2026,
                17007
        });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 17007:
                activity.hideLoading();
                // A state code other than 1 ends here with loading hidden and the building
                // unchanged.
                if (command.stateCode != 1) {
                    return;
                }

                // The data is read from the manager's 17007 instance, the one filled in
                // sendRequest.
                BuildingConfig m = (BuildingConfig) CommandManager.getInstance().getCommand(17007);
                city.updateFromPacket(m);
                // Pending action 1 opens the demolish window and 0 the level-up window; any other
                // value opens nothing.
                switch (city.getPendingAction()) {
                    case 1:
                        BuildingDemolishWindow window = new BuildingDemolishWindow(city);
                        windowManager.showWindow(window);
                        break;
                    case 0:
                        BuildingLevelUpWindow window1 = new BuildingLevelUpWindow(city);
                        windowManager.showWindow(window1);
                        break;
                } // end of switch
                break;
            default:
                break;
        }
    }
}
