/*
 * Sends 5022, reloads player data 1017 and group data 5001, then returns the window stack to its
 * root, refreshes it and shows toast S09690.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Relies on the implicit constructor, which runs BaseAction's constructor and so binds the
 * services.
 */
public class RefreshAction extends BaseAction {

    @Override
    public void sendRequest() {
        commandBus.sendCommands(this, new int[]{5022});
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5022:
            commandBus.sendCommands(this, new int[]{1017, 5001});
            break;
        case 5001:
            activity.hideLoading();
            windowManager.backToRoot();
            windowManager.refreshCurrent();
            MainUi.getInstance().animToast.showToastResource(R.string.S09690);
            break;
        }
    }
}
