/*
 * Runs the same two-step exchange as AssignArmyHandler, but for a slot that also carries a count
 * and a kind. Protocol 24009 sends position, count and kind, and its reply gives a kind and a
 * target id. A non-zero target id is passed on in a kind-specific follow-up command, and that
 * command's reply moves the panel to a tab or refreshes the current window. Both the slot code
 * sent on and the tab index come from slot.count, not from the reply. Kinds 2 and 3 are also
 * handled here, through protocols 24006 and 24004.
 */
package com.belleria.war2victory.game.army.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyDetailData;
import com.belleria.war2victory.data.net.rank.OfficerRankCommand;
import com.belleria.war2victory.data.net.rank.ChallengeRankState;
import com.belleria.war2victory.data.net.rank.PlayerRankCommand;
import com.belleria.war2victory.data.net.rank.CityRankModel;
import com.belleria.war2victory.data.net.rank.RankListModel;
import com.belleria.war2victory.data.net.rank.PlayerRankData;
import com.belleria.war2victory.data.net.rank.ArmyGroupRankListCommand;
import com.belleria.war2victory.data.net.rank.UnionRankData;
import com.belleria.war2victory.data.net.rank.UnionRankListCommand;
import com.belleria.war2victory.game.army.slot.ArmySlotDetail;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class SlotCommandHandler extends BaseAction {

    /**
     * position, count and kind go into the first request. count is also the slot code for every
     * follow-up and the source of the tab index, and panel may be null.
     */
    private ArmySlotDetail slot;

    public SlotCommandHandler(ArmySlotDetail slot) {
        this.slot = slot;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ArmyDetailData request = (ArmyDetailData) commandBus.getCommand(24009);
        request.setSlot(slot.position, slot.count, slot.kind);
        commandBus.sendCommands(this, new int[]{24009});
    }

    @Override
    public void reload() {
        // Loading is hidden only when the exchange ends: on a zero target id, on an unhandled
        // kind, or when a follow-up reply arrives.
        activity.showLoading();
        this.sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand sender) {
        switch (sender.protocolId) {
            // The ids listed here are exactly the follow-ups sent from the 24009 branch below, and
            // each is handled the same way once its reply arrives.
            case 24001:
            case 24004:
            case 24005:
            case 24006:
            case 24007:
            case 24008:
            case 24012:
            case 24013:
            case 24015:
                if (slot.panel != null) {
                    // The tab index is slot.count % 11 - 1; for example, a count of 13 gives 13 %
                    // 11 = 2 and then tab 1. Since count is read from the slot, the result does
                    // not depend on what the reply holds.
                    slot.panel.forwardToTab(slot.position, (slot.count % 11) - 1);
                } else {
                    this.windowManager.refreshCurrent();
                }
                activity.hideLoading();
                break;

            case 24009:
                ArmyDetailData assign = (ArmyDetailData) sender;
                // Only the reply's kind and targetId are used here; the slot code sent on is
                // slot.count in every case.
                switch (assign.kind) {
                    case 0: {
                        // A break inside this if leaves the kind switch, so nothing is sent and
                        // the toast closes the exchange; the same pattern repeats for each kind
                        // below.
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        PlayerRankCommand request = (PlayerRankCommand) CommandManager.getInstance().getCommand(24001);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(slot.count);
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
                        request.setSlotCode(slot.count);
                        CommandManager.getInstance().sendCommands(this, new int[]{24008});
                        break;
                    }

                    case 2: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            // Kind 2 is the only one that uses the no_such_officer toast, just as
                            // S50041 is used only for kind 3.
                            MainUi.getInstance().animToast.showToastResource(R.string.no_such_officer);
                            break;
                        }

                        OfficerRankCommand request = (OfficerRankCommand) CommandManager.getInstance().getCommand(24006);
                        // request.rankType is read from the cached command itself. Only the target
                        // changes, and the kind sent is whatever that command already held.
                        request.setTarget(assign.targetId, request.rankType);
                        request.setSlotCode(slot.count);
                        CommandManager.getInstance().sendCommands(this, new int[]{24006});
                        break;
                    }

                    case 3: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50041);
                            break;
                        }

                        // Kinds 2 and 3 get follow-ups here, through protocols 24004 and 24006,
                        // which AssignArmyHandler never sends.
                        CityRankModel request = (CityRankModel) CommandManager.getInstance().getCommand(24004);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(slot.count);
                        CommandManager.getInstance().sendCommands(this, new int[]{24004});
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
                        request.setSlotCode(slot.count);
                        CommandManager.getInstance().sendCommands(this, new int[]{24005});
                        break;
                    }

                    case 7: {
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        // Kinds 7, 9 and 10 use the inherited commandBus, while the other kinds go
                        // through CommandManager.getInstance().
                        ArmyGroupRankListCommand request = (ArmyGroupRankListCommand) commandBus.getCommand(24007);
                        request.setSlotCode(slot.count);
                        request.setTargetId(assign.targetId);
                        commandBus.sendCommands(this, new int[]{24007});
                        break;
                    }

                    case 8:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        // Declared without braces, this request remains in scope for the rest of
                        // the switch, so kinds 9 and 10 use different variable names.
                        ChallengeRankState request = (ChallengeRankState) CommandManager.getInstance().getCommand(24012);
                        request.setTargetId(assign.targetId);
                        request.setSlotCode(slot.count);
                        CommandManager.getInstance().sendCommands(this, new int[]{24012});
                        break;

                    case 9:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;
                        }

                        UnionRankData unionRank = (UnionRankData) commandBus.getCommand(24015);
                        // For kinds 9 and 10, slotCode is set as a field before the target id,
                        // while the earlier kinds use setSlotCode.
                        unionRank.slotCode = slot.count;
                        unionRank.setTargetId(assign.targetId);
                        commandBus.sendCommands(this, new int[]{24015});
                        break;

                    case 10:
                        if (assign.targetId == 0) {
                            activity.hideLoading();
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;
                        }

                        PlayerRankData playerRank = (PlayerRankData) commandBus.getCommand(24013);
                        playerRank.slotCode = slot.count;
                        playerRank.setTargetId(assign.targetId);
                        commandBus.sendCommands(this, new int[]{24013});
                        break;

                    // Any other kind sends nothing, so loading must be hidden here.
                    default:
                        activity.hideLoading();
                        break;
                }
                break;
        }
    }
}
