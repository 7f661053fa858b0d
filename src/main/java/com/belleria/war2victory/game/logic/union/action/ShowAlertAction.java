/*
 * Sends the announcement text with 5021. On the reply, it either closes two windows with a toast
 * or starts a follow-up action picked by mode.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.group.AnnounceMessage;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.s.actions.OpenMenuAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ShowAlertAction extends BaseAction {
    private final String message;
    /**
     * 1 starts ReturnCityAction and 2 starts OpenMenuAction; any other value ends the flow without
     * hiding loading.
     */
    private final int mode;

    public ShowAlertAction(String message, int mode) {
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void sendRequest() {
        AnnounceMessage txt = (AnnounceMessage)commandBus.getCommand(5021);
        txt.setText(message);
        commandBus.sendCommands(this, new int[]{5021});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5021:
            PlayerInfo info = (PlayerInfo)commandBus.getCommand(1017);
            // Both conditions must hold: unionSlot below 0 and getHighestLevel(15) at most 0. For
            // example, unionSlot -1 with level 2 still goes on to the mode switch.
            if (info.unionSlot < 0 && RequirementChecker.getHighestLevel(15) <= 0) {
                activity.hideLoading();
                windowManager.close();
                windowManager.close();
                MainUi.getInstance().animToast.showToastResource(R.string.S09963);
                // This break leaves the outer switch, so the mode switch is skipped.
                break;
            }
            switch (mode) {
            case 1:
                new ReturnCityAction().reload();
                break;
            case 2:
                new OpenMenuAction().reload();
                break;
            }
            break;
        }
    }
}
