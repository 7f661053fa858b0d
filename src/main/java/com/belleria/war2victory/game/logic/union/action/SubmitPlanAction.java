/*
 * Assigns a position to a player and reloads related data; reload raises the loading indicator,
 * which stays up until the 5032 reply.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.group.PositionMessage;
import com.belleria.war2victory.game.logic.union.args.PlanArgs;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Sends 5027 with args.playerId and args.position, then 24002 and 5032. The 24002 reply is ignored. Only the
 * 5032 reply refreshes the window, hides loading and shows toast S09698.
 */
public class SubmitPlanAction extends BaseAction {
    /**
     * Supplies playerId and position for the 5027 request.
     */
    private final PlanArgs args;

    /**
     * Calls bindServices again after BaseAction's constructor has already done so.
     */
    public SubmitPlanAction(PlanArgs args) {
        this.args = args;
        bindServices();
    }

    @Override
    public void sendRequest() {
        PositionMessage msg = (PositionMessage)commandBus.getCommand(5027);
        // Both values go into the shared 5027 command right before it is sent.
        msg.setPosition(args.playerId, args.position);
        commandBus.sendCommands(this, new int[]{5027});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5027:
            commandBus.sendCommands(this, new int[]{24002, 5032});
            break;
        case 5032:
            // The refresh runs before loading is hidden and the toast appears.
            windowManager.refreshCurrent();
            activity.hideLoading();
            MainUi.getInstance().animToast.showToastResource(R.string.S09698);
            break;
        }
    }
}
