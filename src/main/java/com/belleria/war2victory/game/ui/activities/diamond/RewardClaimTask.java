/*
 * Claims one reward through three requests in a row. It sends 22008 with activityId as the index,
 * then 22007 with slotIndex as the activity id to reload the groups, then 22009. The 22007
 * response refreshes the current window and shows the entries that 22008 returned, and the 22009
 * response hides loading and notifies the listener. Loading is shown in sendRequest and hidden
 * only when 22009 completes.
 */
package com.belleria.war2victory.game.ui.activities.diamond;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.DiamondActivityCommand;
import com.belleria.war2victory.net.packet.EntryListPacket;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.layout.view.RewardWindow;

public class RewardClaimTask extends BaseAction {
    private int activityId;
    private DiamondActivityWindow.RefreshListener listener;
    private int slotIndex;

    public RewardClaimTask(int activityId, DiamondActivityWindow.RefreshListener listener, int slotIndex) {
        this.activityId = activityId;
        this.slotIndex = slotIndex;
        this.listener = listener;
    }

    @Override
    public void sendRequest() {
        this.activity.showLoading();
        ((EntryListPacket) this.commandBus.getCommand(22008)).setIndex(this.activityId);
        this.commandBus.sendCommands(this, new int[]{22008});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 22007:
                this.windowManager.refreshCurrent();
                // The reward entries are read from the registry's 22008 packet, not from the 22007
                // command in hand.
                EntryListPacket reward = (EntryListPacket) this.commandBus.getCommand(22008);
                new RewardWindow(this.activity, reward.entries, (byte) 0).showInGame();
                CommandManager.getInstance().sendCommands(this, new int[]{22009});
                return;
            case 22008:
                ((DiamondActivityCommand) this.commandBus.getCommand(22007)).setActivityId(this.slotIndex);
                this.commandBus.sendCommands(this, new int[]{22007});
                return;
            case 22009:
                this.activity.hideLoading();
                // The listener runs after 22009 has returned, so the window's tab-icon check sees
                // the new values.
                this.listener.onRefresh();
                return;
            default:
                return;
        }
    }
}
