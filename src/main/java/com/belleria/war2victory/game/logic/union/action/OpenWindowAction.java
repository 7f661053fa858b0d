/*
 * Requests 5030 and, when it answers, opens a UnionBadgeWindow built from the window, union id and
 * badge id given at construction.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.union.UnionBadgeWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class OpenWindowAction extends BaseAction {
    private final GameWindow window;
    private final int unionId;
    private final int badgeId;

    /**
     * No bindServices call here; BaseAction's constructor has already bound the services.
     */
    public OpenWindowAction(GameWindow window, int unionId, int badgeId) {
        this.window = window;
        this.unionId = unionId;
        this.badgeId = badgeId;
    }

    @Override
    public void sendRequest() {
        // Nothing is set on the 5030 command before it is sent.
        commandBus.sendCommands(this, new int[]{5030});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5030:
            // The reply's contents are not read; only its arrival triggers the window.
            UnionBadgeWindow badgeWindow = new UnionBadgeWindow(window, unionId, badgeId);
            windowManager.showWindow(badgeWindow);
            activity.hideLoading();
            break;
        }
    }
}
