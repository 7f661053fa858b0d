/*
 * Requests rank data for one army slot with protocol 24010. When the reply arrives, it either
 * opens the rank window that matches the reply's kind or, if the reply's result is 0, shows a
 * toast for that kind. reload shows the loading indicator and then sends the request. sendRequest
 * registers this object as the listener, so the reply comes back through onCmmandFinished, which
 * hides loading after every 24010 reply. Every window it opens is built on the slot's panel.
 */
package com.belleria.war2victory.game.army.command;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.rank.ChallengeRankModel;
import com.belleria.war2victory.game.logic.army.slot.ArmySlotInfo;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ActionDialogHandler extends BaseAction {

    /**
     * Supplies the position, name and kind for the request, and the panel that each opened window
     * is built on.
     */
    private ArmySlotInfo slot;

    /**
     * bindServices comes from BaseAction; the commandBus, activity and windowManager fields used
     * below are inherited rather than set in this class.
     */
    public ActionDialogHandler(ArmySlotInfo slot) {
        this.slot = slot;
        bindServices();
    }

    @Override
    public void sendRequest() {
        // The command is fetched from the bus by protocol id, filled, and then sent by the same id
        // with this handler as listener.
        ChallengeRankModel request = (ChallengeRankModel) commandBus.getCommand(24010);
        // name and kind are sent along with position. The reply's kind, not slot.kind, picks the
        // window.
        request.setSlot(slot.position, slot.name, slot.kind);
        commandBus.sendCommands(this, new int[]{24010});
    }

    @Override
    public void reload() {
        // sendRequest does not show loading by itself; the matching hideLoading is at the end of
        // the 24010 branch in onCmmandFinished.
        activity.showLoading();
        this.sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand sender) {
        // Only protocol 24010 is handled; any other id leaves the loading indicator as it is.
        switch (sender.protocolId) {
            case 24010:
                ChallengeRankModel assign = (ChallengeRankModel) sender;
                // A non-zero result opens a window and a zero result shows a toast instead. Kinds
                // without a case, such as 4, 5 or 6, fall to default and show nothing, but loading
                // is still hidden below.
                if (assign.result != 0) {
                    switch (assign.kind) {
                        case 0:
                            // Fully qualified names are needed because several window classes
                            // share the name ChallengeRankWindow: kind 0 opens the one in
                            // rank.list and kind 7 the one in v.challengerank.
                            com.belleria.war2victory.game.ui.rank.list.ChallengeRankWindow soldierRank = new com.belleria.war2victory.game.ui.rank.list.ChallengeRankWindow(slot.panel, GameActivity.instance);
                            windowManager.showWindow(soldierRank);
                            break;

                        case 1:
                            com.belleria.war2victory.game.ui.rank.armygroup.RankArmyGroupWindow groupWindow = new com.belleria.war2victory.game.ui.rank.armygroup.RankArmyGroupWindow(slot.panel, GameActivity.instance);
                            windowManager.showWindow(groupWindow);
                            break;

                        case 2:
                            com.belleria.war2victory.game.ui.rank.officer.OfficerRankWindow officerWindow = new com.belleria.war2victory.game.ui.rank.officer.OfficerRankWindow(slot.panel, GameActivity.instance);
                            windowManager.showWindow(officerWindow);
                            break;

                        case 3:
                            // CityRankWindow is the only window here built from the panel alone,
                            // without GameActivity.instance.
                            com.belleria.war2victory.game.ui.v.cityrank.CityRankWindow cityRank = new com.belleria.war2victory.game.ui.v.cityrank.CityRankWindow(slot.panel);
                            windowManager.showWindow(cityRank);
                            break;

                        case 7:
                            com.belleria.war2victory.game.ui.v.challengerank.ChallengeRankWindow challengeWindow = new com.belleria.war2victory.game.ui.v.challengerank.ChallengeRankWindow(slot.panel, GameActivity.instance);
                            windowManager.showWindow(challengeWindow);
                            break;

                        case 8:
                            com.belleria.war2victory.game.ui.rank.player.PlayerRankWindow playerCellRank = new com.belleria.war2victory.game.ui.rank.player.PlayerRankWindow(slot.panel, GameActivity.instance);
                            windowManager.showWindow(playerCellRank);
                            break;

                        case 9:
                            // Kinds 9 and 10 share rank2.ChallengeRankWindow, and the byte passed equals
                            // the kind.
                            com.belleria.war2victory.game.ui.rank2.ChallengeRankWindow unionRank = new com.belleria.war2victory.game.ui.rank2.ChallengeRankWindow(slot.panel, GameActivity.instance, (byte) 9);
                            windowManager.showWindow(unionRank);
                            break;

                        case 10:
                            com.belleria.war2victory.game.ui.rank2.ChallengeRankWindow playerRank = new com.belleria.war2victory.game.ui.rank2.ChallengeRankWindow(slot.panel, GameActivity.instance, (byte) 10);
                            windowManager.showWindow(playerRank);
                            break;

                        default:
                            break;
                    }

                } else {
                    // Kinds 0, 8 and 10 share S50039, kinds 1, 7 and 9 share S50040, kind 2 uses
                    // no_such_officer and kind 3 uses S50041. For example, a reply with result 0
                    // and kind 8 shows S50039 and opens nothing.
                    switch (assign.kind) {
                        case 0:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;

                        case 1:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;

                        case 2:
                            MainUi.getInstance().animToast.showToastResource(R.string.no_such_officer);
                            break;

                        case 3:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50041);
                            break;

                        case 7:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;

                        case 8:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;

                        case 9:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50040);
                            break;

                        case 10:
                            MainUi.getInstance().animToast.showToastResource(R.string.S50039);
                            break;

                        default:
                            break;
                    }
                }

                // Runs after either branch, so the indicator shown in reload is hidden even when
                // the kind matches no case.
                activity.hideLoading();
                break;
        }
    }
}
