/*
 * Sends a toggle query for one id. Depending on the reply, it either prompts the player to return
 * to the city or reloads two data sets and refreshes the current window. Loading stays shown from
 * reload until the 5001 reply or the prompt.
 */
package com.belleria.war2victory.game.logic.union.action;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.ToggleMessage;
import com.belleria.war2victory.render.DialogUtils;

public class CheckStateAction extends BaseAction {
    public int toggleId;

    public CheckStateAction(int id) {
        toggleId = id;
        bindServices();
    }

    @Override
    public void sendRequest() {
        // Command objects are shared through CommandManager, so the id is written into the 5012
        // instance just before it is sent.
        ToggleMessage toggle = (ToggleMessage)CommandManager.getInstance().getCommand(5012);
        toggle.setToggleId(toggleId);
        commandBus.sendCommands(this, new int[]{5012});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5012:
            ToggleMessage check = (ToggleMessage)command;
            // A value of 2 ends the flow here, because the break inside the if skips the follow-up
            // requests.
            if (check.enabled == 2) {
                activity.hideLoading();
                DialogUtils.showDialogResource(R.string.nv01s152,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReturnCityAction().reload();
                    }
                });
                break;
            }
            CommandManager.getInstance().sendCommands(this, new int[]{1005, 5001});
            break;
        case 5001:
            activity.hideLoading();
            windowManager.refreshCurrent();
            break;
        }
    }
}
