/*
 * Follows the same chain as ItemUseListener, but with army-list entry 14 and command 11008, cast
 * to PropertyUseCommand. useItem stores the officer id and requests 8005. With no entry 14 the
 * command is sent at once with flag 0; otherwise the user confirms a dialog and it is sent with
 * flag 1. A state 2 reply shows the server's message and resends with flag 1 on confirmation, and
 * state 1 points 11002 at the officer and requests 11027 and 11002, whose reply hides the loading
 * indicator and refreshes all windows without a toast.
 */
package com.belleria.war2victory.game.ui.officer;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.officer.PropertyUseCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.DialogUtils;

public class OfficerPointItemUseListener implements CommandListener {

    ChallengeInfo dataSource;
    /**
     * Set in useItem and read by the dialog handlers and the state 1 branch; OfficerPointWindow
     * makes a new instance on each reset tap, so each chain keeps its own id.
     */
    private long officerId;

    public OfficerPointItemUseListener() {
        dataSource = (ChallengeInfo) CommandManager.getInstance().getCommand(6);
    }

    public void useItem(long officerId) {
        this.officerId = officerId;
        GameActivity.instance.showLoading();

        CommandManager.getInstance().sendCommands(this, new int[]{8005});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // 请求失败
        if (command.stateCode == -1) {
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(command.errorMessage);
            return;
        }

        switch (command.protocolId) {
            case 11002:
                // Last step of the chain: this hides the indicator shown in useItem or in a dialog
                // handler, then every window is refreshed.
                GameActivity.instance.hideLoading();
                GameActivity.instance.windowManager.refreshAll();
                break;
            case 11008:
                if (command.stateCode == 2) {
                    // The indicator is hidden while the dialog waits and is shown again in the
                    // handler before the resend.
                    GameActivity.instance.hideLoading();
                    PropertyUseCommand commandArmyListool =
                            (PropertyUseCommand) command;
                    DialogUtils.showSimpleDialog(
                            commandArmyListool.message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameActivity.instance.showLoading();
                                    PropertyUseCommand commandArmyListool =
                                            (PropertyUseCommand) CommandManager.getInstance().getCommand(
                                                    11008);
                                    // Flag 1 marks the resend after confirmation; the stored 11008
                                    // command is fetched again and re-prepared.
                                    commandArmyListool.prepare(officerId, (byte) 1);
                                    CommandManager.getInstance().sendCommands(OfficerPointItemUseListener.this,
                                            new int[]{11008});
                                }
                            });
                } else if (command.stateCode == 1) {
                    OfficerInfo roleManager =
                            (OfficerInfo) CommandManager.getInstance().getCommand(11002);
                    // The 11002 command is pointed at this officer before it goes out in one batch
                    // with 11027; its reply is handled by the 11002 case.
                    roleManager.setOfficerId(officerId);
                    CommandManager.getInstance().sendCommands(this, new int[]{11027, 11002});
                }

                break;
            case 8005:
                ArmyList armyList = (ArmyList) command;
                // Entry 14 decides the path: null sends 11008 with flag 0 at once, otherwise a
                // confirmation dialog comes first.
                ArmyEntry armyListEntry = armyList.findEntry(14L);
                if (armyListEntry == null) {
                    PropertyUseCommand commandArmyListool =
                            (PropertyUseCommand) CommandManager.getInstance().getCommand(
                                    11008);
                    commandArmyListool.prepare(officerId, (byte) 0);
                    CommandManager.getInstance().sendCommands(this, new int[]{11008});
                } else {
                    GameActivity.instance.hideLoading();
                    DialogUtils.showSimpleDialog(
                            String.format(
                                    GameActivity.instance
                                            .getString(R.string.operation_use_one_item),
                                    GameActivity.instance
                                            .getString(R.string.S60007),
                                    armyListEntry.name, armyListEntry.count)
                                    + "\n"
                                    + GameActivity.instance
                                    .getString(R.string.S10706),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameActivity.instance.showLoading();
                                    PropertyUseCommand commandArmyListool = (PropertyUseCommand)
                                            CommandManager.getInstance().getCommand(
                                                    11008);
                                    // Unlike the no-entry path, confirming this dialog sends flag
                                    // 1, the same flag used after a state 2 confirmation.
                                    commandArmyListool.prepare(officerId, (byte) 1);
                                    CommandManager.getInstance().sendCommands(OfficerPointItemUseListener.this, new int[]{11008});
                                }
                            });
                }
                break;
        }
    }
}
