/*
 * Runs a two-step server exchange for an expedition carrying the food, oil, steel and mineral
 * amounts from the given ExpeditionInfo. sendRequest shows loading and sends 2015. A successful
 * 2015 reply chains a 2014 request to the same listener, and the 2014 reply closes the current
 * window and shows a confirmation toast. A failed 2015 reply stops the chain and shows the
 * server's error text.
 */
package com.belleria.war2victory.game.actions.city.build;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.ExpeditionRequest;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.info.expedition.ExpeditionInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ExpeditionTask extends BaseAction {

    private final ExpeditionInfo info;

    public ExpeditionTask(ExpeditionInfo info) {
        this.info = info;
    }

    @Override
    public void sendRequest() {

        GameActivity.instance.showLoading();

        ExpeditionRequest request = (ExpeditionRequest) CommandManager.getInstance()
                .getCommand(2015);
        // The four amounts are copied onto the shared 2015 request object before it is sent.
        // Changing info afterwards has no effect on a request already in flight.
        request.setExpeditionArgs(info.food, info.oil, info.steel, info.mineral);
        CommandManager.getInstance().sendCommands(this, new int[]{2015});
    }

    @Override
    public void reload() {
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2015:
                // Only a state code of 1 counts as success. Any other value ends the flow here
                // with command.errorMessage.
                if (command.stateCode == 1) {
                    // The follow-up is sent with this task as listener, so its reply comes back
                    // through this same switch.
                    CommandManager.getInstance().sendCommands(this, new int[]{2014});
                } else {
                    GameActivity.instance.hideLoading();
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
            // Reached only after a successful 2015, so the loading indicator raised in sendRequest()
            // is cleared here.
            case 2014:
                GameActivity.instance.hideLoading();
                // The window manager closes whatever window is current, typically the one that
                // started the expedition.
                windowManager.close();
                MainUi.getInstance().animToast.showToastResource(R.string.S09658);
                break;
        }
    }

}
