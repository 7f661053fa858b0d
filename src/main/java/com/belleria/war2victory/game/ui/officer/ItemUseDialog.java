/*
 * Confirms using one award on an officer, then sends the matching network command and refreshes
 * that officer's cached data. onPrimaryAction shows loading and sends 11021 for the gold row or
 * 11036 for an item. On success, onCmmandFinished re-points the officer info (11002) and award
 * (11020) commands at the same officer and sends 2026, 11020 and 11002. When 11002 completes, the
 * top window closes and loading is hidden; a failed command instead hides loading and toasts the
 * error.
 */
package com.belleria.war2victory.game.ui.officer;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.ExpAddCommand;
import com.belleria.war2victory.data.net.officer.ItemUseCommand;
import com.belleria.war2victory.data.net.officer.OfficerAwardCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.logic.request.ExpRequest;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ItemUseDialog extends BaseAlert implements CommandListener
{
    private final long officerId;
    private final long itemId;
    /**
     * Carries the ids from onPrimaryAction to the later callbacks, which read request.officerId;
     * it stays null until the primary button is pressed.
     */
    private ExpRequest request;

    @SuppressLint("ResourceAsColor")
    public ItemUseDialog(Context context, long officerid, long itemid)
    {
        super(context);
        this.officerId = officerid;
        this.itemId = itemid;
        this.setMessage(R.string.S10715);
        this.setPrimaryButtonText(R.string.S10948);
        this.setSecondaryButtonText(R.string.S10129);
        this.setMessageColor(R.color.white);
    }

    @Override
    public void onPrimaryAction()
    {
        GameActivity.instance.showLoading();
        request = new ExpRequest();
        request.officerId = this.officerId;
        request.itemId = itemId;
        // an item id of -1 stands for the gold entry
        if (itemId == -1) {
            ItemUseCommand itemUseCommand = (ItemUseCommand) CommandManager.getInstance().getCommand(11021);
            itemUseCommand.request(request.officerId);
            CommandManager.getInstance().sendCommands(this, new int[]{11021});
        } else {
            ExpAddCommand expAddCommand = (ExpAddCommand) CommandManager.getInstance().getCommand(11036);
            // The item id is narrowed to int for this command.
            expAddCommand.request(request.officerId, (int) request.itemId);
            CommandManager.getInstance().sendCommands(this, new int[]{11036});
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command)
    {
        // A stateCode of -1 from a command in either batch ends the flow here and leaves the
        // dialog's window open.
        if (command.stateCode == -1) {
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(command.errorMessage);
            return;
        }
        // Completions of 2026 and 11020 match no case and do nothing; only the 11002 completion
        // closes the window.
        switch (command.protocolId) {
            case 11021:
            case 11036:
                OfficerInfo ooi = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
                ooi.setOfficerId(request.officerId);
                OfficerAwardCommand oac = (OfficerAwardCommand) CommandManager
                        .getInstance().getCommand(11020);
                oac.setOfficerId(request.officerId);
                CommandManager.getInstance().sendCommands(this, new int[]{2026, 11020, 11002});
                break;

            case 11002:
                GameActivity.instance.windowManager.close();
                GameActivity.instance.hideLoading();
                break;
        }
    }
}
