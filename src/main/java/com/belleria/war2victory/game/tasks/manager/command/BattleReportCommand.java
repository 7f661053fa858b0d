/*
 * The same x and y go into both the 20006 query and the list window, so the window shows the
 * position that was fetched. For example, (window, 12, 34) sends setKindWithParams(1, 1, 12, 34)
 * and opens IntelListWindow(window, 1, 12, 34).
 */
package com.belleria.war2victory.game.tasks.manager.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.intelligence.IntelListWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.protocol.message.RankListProtocol;

/**
 * Loads page 1 of the 20006 battle reports (type 1) for one map position, then opens them under
 * window.
 */
public class BattleReportCommand extends BaseAction {
    private static final byte REPORT_TYPE = 1;
    private final GameWindow window;
    private final int x;
    private final int y;

    public BattleReportCommand(GameWindow window, int x, int y) {
        this.window = window;
        this.x = x;
        this.y = y;
    }

    @Override
    public void sendRequest() {
        RankListProtocol list = (RankListProtocol) commandBus.getCommand(20006);
        list.setKindWithParams(REPORT_TYPE, 1, x, y);
        commandBus.sendCommands(this, new int[]{20006});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20006:
            // The list window opens whatever the state code; nothing else follows the answer.
            activity.hideLoading();
            windowManager.showWindow(new IntelListWindow(window, REPORT_TYPE, x, y));
            break;
        }
    }
}
