/*
 * execute only calls the inherited reload. sendRequest puts the report id into the 20011 command
 * object, and the 20011 answer hides the loading indicator and either opens the detail window or
 * shows the error.
 */
package com.belleria.war2victory.game.tasks.manager.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;

/**
 * Opens the report in data: 20011 fetches its content by the report id, then the detail window
 * shows it under data.tabInfo. A failed fetch shows the server's message.
 */
public class IntelShareAction extends BaseAction {
    private final ArmyActionData data;

    public IntelShareAction(ArmyActionData data) {
        this.data = data;
    }

    public void execute() {
        reload();
    }

    @Override
    public void sendRequest() {
        ((PlayerInfoProtocol) commandBus.getCommand(20011)).setParams(0, data.reportId);
        commandBus.sendCommands(this, new int[]{20011});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 20011:
            activity.hideLoading();
            if (command.stateCode == 1) {
                // data.report and data.tabInfo come from the caller. The name passed last is read
                // from the answered command, cast back to PlayerInfoProtocol.
                windowManager.showWindow(new IntelligenceDetailWindow(data.tabInfo, data.report, false,
                        ((PlayerInfoProtocol) command).name));
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
