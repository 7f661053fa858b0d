/*
 * Confirmation alert for deleting every mail currently selected in a MailSelection. Confirming
 * copies the selected ids, leaves edit mode and sends them with the source's mail type in command
 * 9003. On success the dialog reloads the mail list and opens a new MailWindow on the tab for that
 * type. On failure it shows the server's message.
 */
package com.belleria.war2victory.game.ui.mail;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.troop.ItemUseProtocol;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.ArrayList;

public class MailDeleteDialog extends BaseAlert implements CommandListener {
    /**
     * Command object for id 9003; the command that comes back in onCmmandFinished replaces it.
     */
    private ItemUseProtocol deleteResponse;
    private final MailSelection mailSource;

    public MailDeleteDialog(Context context, MailSelection source) {
        super(context);
        setTitle(context.getString(R.string.mail_delete_dialog_title));
        // The warning text includes how many ids were selected when the dialog was built; later
        // changes to the selection do not update it.
        setMessage(String.format(GameActivity.instance.getString(R.string.mail_delete_dialog_warn), source.getSelectedIds().size()));
        setPrimaryButtonText(R.string.S10619);
        setSecondaryButtonText(R.string.S470);
        mailSource = source;
        deleteResponse = (ItemUseProtocol) CommandManager.getInstance().getCommand(9003);
    }

    @Override
    public void onPrimaryAction() {
        ArrayList<Long> src = mailSource.getSelectedIds();
        // The ids are copied into a long array before setEditMode(false) because MailListAdapter
        // clears the selection list it returns when edit mode ends. Without the copy, the ids to
        // delete would be lost.
        long[] ids = new long[src.size()];
        for(int i = 0; i < src.size(); i++) {
            ids[i] = src.get(i);
        }
        mailSource.setEditMode(false);
        deleteResponse.setFields(mailSource.getMailType(), ids.length, ids);
        GameActivity.instance.showLoading();
        CommandManager.getInstance().sendCommands(this, new int[] {9003});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch(command.protocolId) {
            case 9003:
                deleteResponse = (ItemUseProtocol) command;
                GameActivity.instance.hideLoading();
                if(deleteResponse.stateCode == 1) {
                    new MailListLoader().load(new MailListLoader.MailLoadCallback() {

                        @Override
                        public void onLoaded() {
                            // Hides the loading indicator once more after the list reload
                            // finishes.
                            GameActivity.instance.hideLoading();
                            MailWindow window = new MailWindow( null, false, "");
                            GameActivity.instance.windowManager.showWindow(window);
                            // Mail types 0, 1 and 2 select the tab with the same index; any other
                            // type leaves the new window on its default tab.
                            if(mailSource.getMailType() == 0) {
                                window.switchTab(0);
                            } else if(mailSource.getMailType() == 1) {
                                window.switchTab(1);
                            } else if(mailSource.getMailType() == 2) {
                                window.switchTab(2);
                            }
                        }
                    });
                } else {
                    MainUi.getInstance().animToast.showToast(command.errorMessage);
                }
                break;
        }
    }
}
