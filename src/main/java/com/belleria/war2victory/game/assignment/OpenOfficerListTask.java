/*
 * Requests protocol 11001 and, once it completes, hides the loading indicator and opens the
 * officer list window built on the static GameActivity instance.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.officer2.OfficerListWindow;

/**
 * 打开所有将领
 */
public class OpenOfficerListTask extends BaseAction {

    @Override
    public void sendRequest() {
        // No parameters are set on command 11001 before it is sent.
        CommandManager.getInstance().sendCommands(this, new int[] {11001});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11001:
                GameActivity.instance.hideLoading();

                // The window is built only in the 11001 completion, so it never appears before
                // that response arrives.
                OfficerListWindow officerListWindow = new OfficerListWindow(GameActivity.instance);
                windowManager.showWindow(officerListWindow);
                break;
        }
    }
}
