/*
 * The constructor picks one of two query forms once, in the final singleSource flag. sendRequest
 * writes that form into the 20006 command object, and onCmmandFinished builds the list window with
 * the matching constructor, so the window asks for the same reports the query fetched.
 */
package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.intelligence.IntelListWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.protocol.message.RankListProtocol;

/**
 * Loads page 1 of the 20006 reports of the given type, then opens the list under window. The
 * single-source form limits the list to sourceId and sourceIndex.
 */
public class IntelReportAction extends BaseAction {
    private final byte reportType;
    private final GameWindow window;
    private final boolean singleSource;
    /**
     * These are not final because only the second constructor sets them; with the first they stay
     * 0 and are never read.
     */
    private int sourceId;
    private int sourceIndex;

    public IntelReportAction(byte reportType, GameWindow window) {
        this.reportType = reportType;
        this.window = window;
        this.singleSource = false;
    }

    public IntelReportAction(byte reportType, int sourceId, int sourceIndex, GameWindow window) {
        this.reportType = reportType;
        this.window = window;
        this.singleSource = true;
        this.sourceId = sourceId;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public void sendRequest() {
        RankListProtocol list = (RankListProtocol) commandBus.getCommand(20006);
        if (singleSource) {
            // Page 1 here too, with the source pair as extra parameters. For example,
            // IntelReportAction(t, 7, 2, w) sends setKindWithParams(t, 1, 7, 2).
            list.setKindWithParams(reportType, 1, sourceId, sourceIndex);
        } else {
            list.setKindAndPage(reportType, 1);
        }
        commandBus.sendCommands(this, new int[]{20006});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20006:
            // The window opens whatever the state code.
            activity.hideLoading();
            if (singleSource) {
                windowManager.showWindow(new IntelListWindow(window, reportType, sourceId, sourceIndex));
            } else {
                windowManager.showWindow(new IntelListWindow(window, reportType));
            }
            break;
        }
    }
}
