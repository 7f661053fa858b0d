/*
 * Fetches two server responses and then opens the officer window on the tab chosen at
 * construction. sendRequest queues protocols 11045 and 11027 through the shared CommandManager.
 * The callback acts only on 11027: it hides the loading indicator that reload shows, then displays
 * the window.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.formation.OfficerWindow;

public class ArmyActionCommand extends BaseAction {

    /**
     * Tab index passed to OfficerWindow.setTabIndex; the no-argument constructor leaves it at 0.
     */
    private int techLevel = 0;

    public ArmyActionCommand(int techLevel) {
        this.techLevel = techLevel;
        bindServices();
    }

    public ArmyActionCommand() {
        this(0);
    }

    @Override
    public void sendRequest() {
        // Completion of 11045 falls through the switch below with no effect, so the window opens
        // only once 11027 completes.
        CommandManager.getInstance().sendCommands(this, new int[] {
                11045,
                11027,});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11027:
                activity.hideLoading();

                OfficerWindow officerWindow = new OfficerWindow();
                officerWindow.setTabIndex(techLevel);
                windowManager.showWindow(officerWindow);
                break;
        }
    }
}
