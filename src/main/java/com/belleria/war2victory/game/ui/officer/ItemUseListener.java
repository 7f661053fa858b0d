/*
 * Drives a chain of server commands for one officer. useItem stores the officer id and requests
 * command 8005. The reply is checked for army-list entry 104: with no entry, command 11018 is sent
 * at once; otherwise it is sent only after the user confirms a dialog showing the entry's name and
 * count. An 11018 reply with state 2 shows the server's message and resends with flag 1 once the
 * user confirms, while state 1 points command 11002 at the officer and requests 11027 and 11002.
 * The 11002 reply ends the chain by hiding the loading indicator, refreshing all windows and
 * showing a toast.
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
import com.belleria.war2victory.data.net.officer.KnowledgeUseCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.DialogUtils;

public class ItemUseListener implements CommandListener {

    ChallengeInfo dataSource;
    /**
     * Set by useItem and read by every later callback, including the dialog handlers, so one
     * instance serves one officer at a time; calling useItem again mid-flow redirects the
     * remaining steps to the new id.
     */
    private long officerId;

    public ItemUseListener() {
        dataSource = (ChallengeInfo) CommandManager.getInstance().getCommand(6);
    }

    /**
     * The loading indicator shown here is hidden only by the reply branches below that call
     * hideLoading.
     */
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
                GameActivity.instance.hideLoading();
                GameActivity.instance.windowManager.refreshAll();
                MainUi.getInstance().animToast.showToastResource(R.string.S11540);
                break;
            case 11018:
                // State 2 carries a message that needs the user's confirmation; the reply is cast
                // to KnowledgeUseCommand to read it.
                if (command.stateCode == 2) {
                    GameActivity.instance.hideLoading();
                    KnowledgeUseCommand commandArmyListool =
                            (KnowledgeUseCommand) command;
                    DialogUtils.showSimpleDialog(
                            commandArmyListool.message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GameActivity.instance.showLoading();
                                    // The stored 11018 command is fetched again and prepared with
                                    // flag 1 instead of 0, so the resend differs from the first
                                    // attempt by this flag.
                                    KnowledgeUseCommand commandArmyListool =
                                            (KnowledgeUseCommand) CommandManager.getInstance().getCommand(
                                                    11018);
                                    commandArmyListool.prepare(officerId, (byte) 1);
                                    CommandManager.getInstance().sendCommands(ItemUseListener.this,
                                            new int[]{11018});
                                }
                            });
                } else if (command.stateCode == 1) {
                    OfficerInfo roleManager =
                            (OfficerInfo) CommandManager.getInstance().getCommand(11002);
                    // The 11002 command is pointed at this officer before it is sent in one batch
                    // with 11027; its reply is handled by the 11002 case above.
                    roleManager.setOfficerId(officerId);
                    CommandManager.getInstance().sendCommands(this, new int[]{11027, 11002});
                }
                break;
            case 8005:
                ArmyList armyList = (ArmyList) command;
                // Entry 104 decides the path: a null result sends 11018 with flag 0 at once,
                // otherwise the user must confirm a dialog first.
                ArmyEntry armyListEntry = armyList.findEntry(104L);
                if (armyListEntry == null) {
                    KnowledgeUseCommand commandArmyListool =
                            (KnowledgeUseCommand) CommandManager.getInstance().getCommand(
                                    11018);
                    commandArmyListool.prepare(officerId, (byte) 0);
                    CommandManager.getInstance().sendCommands(this, new int[]{11018});
                } else {
                    GameActivity.instance.hideLoading();
                    // The dialog text fills operation_use_one_item with the S60007 string, the
                    // entry name and its count, then adds S10706 on a new line.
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
                                    KnowledgeUseCommand commandArmyListool = (KnowledgeUseCommand)
                                            CommandManager.getInstance().getCommand(
                                                    11018);
                                    commandArmyListool.prepare(officerId, (byte) 0);
                                    CommandManager.getInstance().sendCommands(ItemUseListener.this, new int[]{11018});
                                }
                            });
                }
                break;
        }
    }
}
