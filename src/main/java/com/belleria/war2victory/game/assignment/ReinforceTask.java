/*
 * Sends a reinforce request for a target and then refreshes the related windows. sendRequest fills
 * command 11009 with target id, slot, amount and level, and queues 11002 and 11027 behind it. Only
 * the completion of 11027 is handled. It hides the loading indicator, calls onShow on the detail
 * view and onRefresh on the listener, each only when that reference is non-null.
 */
package com.belleria.war2victory.game.assignment;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.ReinforceCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.officer.OfficerDetailWindow;
import com.belleria.war2victory.game.ui.officer.OfficerPointWindow;

public class ReinforceTask extends BaseAction {
    private long targetId;
    private int level;
    private int amount;
    private OfficerPointWindow listener;
    private int slot;
    private OfficerDetailWindow view;

    public ReinforceTask(long targetId, int level, int amount, int slot, OfficerPointWindow listener) {
        this.targetId = targetId;
        this.level = level;
        this.amount = amount;
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void sendRequest() {
        ((ReinforceCommand) CommandManager.getInstance().getCommand(11009)).setParams(targetId, slot, amount, level);
        // The three commands go out in one batch, and the UI refresh waits for 11027, the last id
        // listed.
        CommandManager.getInstance().sendCommands(this, new int[]{11009, 11002, 11027});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 11027:
                activity.hideLoading();

                // The null checks keep this step from throwing when either window reference is
                // absent.
                if (view != null) {
                    view.onShow();
                }
                if (listener != null) {
                    listener.onRefresh();
                }

                break;
        }
    }
}
