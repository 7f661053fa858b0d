/*
 * Sends both reloads in one call and acts only on the 5001 answer, which hides the loading
 * indicator and opens the window on the tab fixed at construction.
 */
package com.belleria.war2victory.game.tasks.common.alert;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.union.HomeTabWindow;

/**
 * Reloads 1017 and 5001, then opens the group home window on the given tab.
 */
public class InfoAlertTask extends BaseAction {
    private final int tabIndex;

    public InfoAlertTask(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{1017, 5001});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // The 1017 answer matches no case, and no state code is checked, so the window opens even
        // if a reload fails.
        switch (command.protocolId) {
        case 5001:
            activity.hideLoading();
            HomeTabWindow window = new HomeTabWindow();
            window.setTabIndex(tabIndex);
            windowManager.showWindow(window);
            break;
        }
    }
}
