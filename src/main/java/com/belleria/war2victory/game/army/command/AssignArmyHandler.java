/*
 * Runs a two-step exchange for one army slot. Protocol 24011 sends the slot position, and its
 * reply carries a kind, a target id and a slot code. For kinds 0, 1, 4, 7, 8, 9 and 10, a non-zero
 * target id is copied with the slot code into a second, kind-specific command. That command's
 * reply then moves the slot's panel to a tab, or refreshes the current window. A zero target id or
 * an unhandled kind ends the exchange early, and every path that ends it hides the loading
 * indicator.
 */
package com.belleria.war2victory.game.army.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyAssignData;
import com.belleria.war2victory.data.net.rank.ChallengeRankState;
import com.belleria.war2victory.data.net.rank.PlayerRankCommand;
import com.belleria.war2victory.data.net.rank.RankListModel;
import com.belleria.war2victory.data.net.rank.UnionRankListCommand;
import com.belleria.war2victory.data.net.rank.PlayerRankData;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankListCommand;
import com.belleria.war2victory.data.net.rank.UnionRankData;
import com.belleria.war2victory.game.army.slot.ArmySlot;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class AssignArmyHandler extends BaseAction {

    /**
     * Only position and panel are read. panel may be null, in which case the follow-up reply
     * refreshes the current window instead of switching tabs.
     */
    private final ArmySlot slot;

    public AssignArmyHandler(ArmySlot slot) {
        this.slot = slot;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ArmyAssignData request = (ArmyAssignData) this.commandBus.getCommand(24011);
        request.setSlot(slot.position);
        this.commandBus.sendCommands(this, new int[]{24011});
    }

    @Override
    public void reload() {
        activity.showLoading();
        this.sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand sender) {
        switch (sender.protocolId) {
            // Replies to all the follow-up commands sent from the 24011 branch below land here and
            // are handled alike.
            case 24001:
            case 24005:
            case 24007:
            case 24008:
            case 24012:
            case 24013:
            case 24015:
                if (slot.panel != null) {
                    // The slot code comes from the 24011 command object held by CommandManager,
                    // not from sender, whose type depends on which follow-up replied. The tab
                    // index is slotCode % 11 - 1; for example, slotCode 14 gives 14 % 11 = 3 and
                    // then tab 2.
                    ArmyAssignData command = (ArmyAssignData) CommandManager.getInstance().getCommand(24011);
                    slot.panel.forwardToTab(slot.position, (command.slotCode % 11) - 1);
                } else {
                    this.windowManager.refreshCurrent();
                }
                activity.hideLoading();
                break;

            case 24011:
                ArmyAssignData assign = (ArmyAssignData) sender;
                // Each case first checks the target id. A break inside the if leaves this kind
                // switch, so no follow-up is sent and the toast ends the exchange. Kinds 2 and 3,
                // and any other value, go to default.
                switch (assign.kind) {
                    case 0: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        // The follow-up carries the target id and slot code from this reply, and
                        // its own reply returns to the first case above.
                        PlayerRankCommand request = (PlayerRankCommand) CommandManager.getInstance().getCommand(24001);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(assign.slotCode);
                        CommandManager.getInstance().sendCommands(this, new int[]{24001});
                        break;
                    }

                    case 1: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        RankListModel request = (RankListModel) CommandManager.getInstance().getCommand(24008);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(assign.slotCode);
                        CommandManager.getInstance().sendCommands(this, new int[]{24008});
                        break;
                    }

                    case 4: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        UnionRankListCommand request = (UnionRankListCommand) CommandManager.getInstance().getCommand(24005);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(assign.slotCode);
                        CommandManager.getInstance().sendCommands(this, new int[]{24005});
                        break;
                    }

                    case 7: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        // This case and sendRequest reach the bus through the inherited
                        // commandBus, while the other kinds use CommandManager.getInstance().
                        ArmyGroupRankListCommand request = (ArmyGroupRankListCommand) this.commandBus.getCommand(24007);
                        request.setSlotCode(assign.slotCode);
                        request.setTargetId(assign.targetId);
                        this.commandBus.sendCommands(this, new int[]{24007});
                        break;
                    }

                    case 8:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        // Declared without braces, this request stays in scope to the end of the
                        // switch, which is why kinds 9 and 10 use other variable names.
                        ChallengeRankState request = (ChallengeRankState) CommandManager.getInstance().getCommand(24012);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(assign.slotCode);
                        CommandManager.getInstance().sendCommands(this, new int[]{24012});
                        break;

                    case 9:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        UnionRankData unionRank = (UnionRankData) CommandManager.getInstance().getCommand(24015);
                        unionRank.setTargetId(assign.targetId);
                        // slotCode is assigned as a field here and for kind 10, whereas kinds 0 to
                        // 8 use setSlotCode.
                        unionRank.slotCode = assign.slotCode;
                        CommandManager.getInstance().sendCommands(this, new int[]{24015});
                        break;

                    case 10:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        PlayerRankData playerRank = (PlayerRankData) CommandManager.getInstance().getCommand(24013);
                        playerRank.setTargetId(assign.targetId);
                        playerRank.slotCode = assign.slotCode;
                        CommandManager.getInstance().sendCommands(this, new int[]{24013});
                        break;

                    default:
                        // No follow-up is sent for this kind, so the loading indicator is hidden
                        // here to end the exchange.
                        activity.hideLoading();
                        break;
                }
                break;
        }
    }
}
