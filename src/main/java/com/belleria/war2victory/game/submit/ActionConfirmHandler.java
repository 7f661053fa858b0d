/*
 * Sends four resource amounts to the server on command 16003. After the reply it requests commands
 * 2026 and 1005, and when 1005 returns it hides loading and closes the current window. reload is
 * the entry point that shows the loading indicator, and only the 1005 reply hides it.
 */
package com.belleria.war2victory.game.submit;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.role.RoleConfirmCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.submit.bourse.data.ActionSubmitData;

public class ActionConfirmHandler extends BaseAction {
    private final ActionSubmitData request;

    public ActionConfirmHandler(ActionSubmitData data) {
        this.request = data;
    }

    @Override
    public void sendRequest() {
        RoleConfirmCommand cmd = (RoleConfirmCommand) CommandManager
                .getInstance().getCommand(16003);
        // The amounts are written onto the shared 16003 command just before it is sent, so the
        // values in request at this moment are the ones submitted.
        cmd.setParams(this.request.firstResourceAmount, this.request.secondResourceAmount,
                this.request.thirdResourceAmount, this.request.fourthResourceAmount);

        CommandManager.getInstance().sendCommands(this,
                new int[] { 16003 });
    }

    @Override
    public void reload() {
        this.activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {

        case 16003:
            // Follow-up fetches are chained only after the confirm reply. The 2026 reply itself
            // has no case, so the window closes on 1005 alone.
            CommandManager.getInstance().sendCommands(
                    this,
                    new int[] { 2026,
                            1005 });

            break;
        case 1005:
            this.activity.hideLoading();
            this.windowManager.close();

            break;
        }
    }
}
