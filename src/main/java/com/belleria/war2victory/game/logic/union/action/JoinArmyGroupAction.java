/*
 * Chains two rounds of requests through the command bus, with this action as listener for both:
 * the join, then on success a reload of 1017 and 5001. The group id given at construction is
 * written onto the 5004 command before the send.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.JoinGroupCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Sends 5004 to join the group, then reloads 1017 and 5001. A failed join shows the server's
 * message; the 5001 reply goes back to the root window and refreshes it.
 */
public class JoinArmyGroupAction extends BaseAction {
    private final long groupId;

    public JoinArmyGroupAction(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void sendRequest() {
        JoinGroupCommand join = (JoinGroupCommand) commandBus.getCommand(5004);
        // Set before sendCommands, so the 5004 request goes out with this group.
        join.setGroupId(groupId);
        commandBus.sendCommands(this, new int[]{5004});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5004:
            // A stateCode of 1 counts as success; any other value ends the flow here with loading
            // hidden.
            if (command.stateCode == 1) {
                commandBus.sendCommands(this, new int[]{1017, 5001});
            } else {
                activity.hideLoading();
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        // Only the 5001 reply is handled; a 1017 reply matches no case and is ignored.
        case 5001:
            activity.hideLoading();
            windowManager.backToRoot();
            windowManager.refreshCurrent();
            MainUi.getInstance().animToast.showToastResource(R.string.S09963);
            break;
        }
    }
}
