/*
 * Requests four protocols in one call and, when the 2027 command finishes, hides loading and opens
 * a MoveCityHallWindow on the tab given to the constructor.
 */
package com.belleria.war2victory.game.ui.s.actions;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.citymove.MoveCityHallWindow;

public class OpenPanelAction extends BaseAction {
    /**
     * Tab index passed to setInitialTab; the no-argument constructor leaves it at 0.
     */
    private int index = 0;

    public OpenPanelAction() {
        this(0);
    }

    public OpenPanelAction(int index) {
        this.index = index;
    }

    @Override
    public void sendRequest() {
        CommandManager.getInstance().sendCommands(this, new int[] {2027, 15006, 19005, 23002});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            // Only the 2027 completion opens the window; any other id falls through the switch
            // with no action.
            case 2027:
                activity.hideLoading();
                MoveCityHallWindow moveWindow = new MoveCityHallWindow();
                moveWindow.setInitialTab(index);
                activity.windowManager.showWindow(moveWindow);
                break;
        }
    }
}
