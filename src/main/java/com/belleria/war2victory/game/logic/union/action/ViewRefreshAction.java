/*
 * Runs a confirm-then-apply flow: the 14032 check with NetConstants.CITY_VIEW, then 5023, then a
 * reload of 1017, 1005 and 5001. The final reply tidies the UI and shows toast S11065.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.NetConstants;
import com.belleria.war2victory.data.net.manor.ConfirmCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ViewRefreshAction extends BaseAction {

    public ViewRefreshAction() {
        bindServices();
    }

    @Override
    public void sendRequest() {
        ConfirmCommand refresh = (ConfirmCommand)commandBus.getCommand(14032);
        refresh.setArgs(NetConstants.CITY_VIEW, 1);
        commandBus.sendCommands(this, new int[]{14032});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 14032:
            final ConfirmCommand confirm = (ConfirmCommand)command;
            // Result 1 pauses the flow behind an alert with the server's message and hides
            // loading; any other result sends 5023 straight away.
            if (confirm.result == 1) {
                BaseAlert alert = new BaseAlert(activity) {
                    @Override
                    public void onPrimaryAction() {
                        // ViewRefreshAction.this makes the 5023 reply come back to this action
                        // rather than to the anonymous alert.
                        commandBus.sendCommands(ViewRefreshAction.this, new int[]{5023});
                        super.onPrimaryAction();
                    }
                };
                alert.setMessage(confirm.message);
                AlertManager.show(activity, alert);
                activity.hideLoading();
            } else {
                commandBus.sendCommands(this, new int[]{5023});
            }
            break;
        case 5023:
            // Only the 5001 reply is handled below; replies to 1017 and 1005 go unhandled.
            CommandManager.getInstance().sendCommands(this, new int[]{1017, 1005, 5001});
            break;
        case 5001:
            activity.startupFlow.hideChat();
            activity.hideLoading();
            windowManager.close();
            int targetWindow = activity.getSavedWindowState()
                    .getSceneType();
            // Only scene types 5 and 6 bring up the city view; for example, 3 leaves the view as
            // it is, though the toast is shown either way.
            if (targetWindow == 5
                    || targetWindow == 6) {
                activity.showCityView();
            }
            MainUi.getInstance().animToast.showToastResource(R.string.S11065);
            break;
        }
    }
}
