/*
 * sendRequest sets the category and page on the 19010 command object and sends it. Its answer
 * hides the loading indicator and opens the list window for the same category, so the query and
 * the window match.
 */
package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceListWindow2;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.protocol.message.TroopListProtocol;

/**
 * Loads page 1 of the 19010 army list of the given category, then opens it under window.
 */
public class IntelEnemyAction extends BaseAction {
    private final byte category;
    private final GameWindow window;

    public IntelEnemyAction(byte category, GameWindow window) {
        this.category = category;
        this.window = window;
    }

    @Override
    public void sendRequest() {
        TroopListProtocol list = (TroopListProtocol) commandBus.getCommand(19010);
        list.setCategoryAndTarget(category, 1);
        commandBus.sendCommands(this, new int[]{19010});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        // No state code is checked here, so the list window opens even after a failed load.
        case 19010:
            activity.hideLoading();
            windowManager.showWindow(new IntelligenceListWindow2(window, category));
            break;
        }
    }
}
