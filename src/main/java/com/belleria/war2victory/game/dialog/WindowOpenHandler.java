/*
 * Requests command 4001. When the reply arrives, it hides the loading indicator and opens the tech
 * menu window, preselecting a tab if an id was given.
 */
package com.belleria.war2victory.game.dialog;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.research.TechMenuWindow;

public class WindowOpenHandler extends BaseAction {
    /**
     * -1 means no tab is preselected; any other value goes to setInitialTab.
     */
    private int windowId = -1;

    public WindowOpenHandler() {
        // Delegates so that bindServices runs on both construction paths.
        this(-1);
    }

    public WindowOpenHandler(int id) {
        this.windowId = id;
        bindServices();
    }

    @Override
    public void sendRequest() {
        this.commandBus.sendCommands(this,
                new int[] { 4001 });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 4001:
            this.activity.hideLoading();

            TechMenuWindow techWindow = new TechMenuWindow();
            if (this.windowId != -1) {
                techWindow.setInitialTab(this.windowId);
            }

            this.windowManager.showWindow(techWindow);
            break;
        }
    }

}
