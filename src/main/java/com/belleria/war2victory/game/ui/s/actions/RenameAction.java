/*
 * Sends protocol 2021 to rename the entity with the given id, then requests 2001 once the rename
 * finishes. When 2001 completes, it closes the current window, hides loading and shows a toast
 * with either a confirmation or the returned error message.
 */
package com.belleria.war2victory.game.ui.s.actions;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.RenameProtocol;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class RenameAction extends BaseAction {
    public long id;
    public String name;

    public RenameAction(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public void sendRequest() {
        ((RenameProtocol) CommandManager.getInstance().getCommand(2021)).setFields(id, name);
        commandBus.sendCommands(this, new int[]{2021});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 2021:
                // The result toast waits for this 2001 reply instead of appearing on 2021
                // completion.
                commandBus.sendCommands(this, new int[]{2001});
                break;
            case 2001:
                activity.windowManager.close();
                activity.hideLoading();
                String message = null;
                RenameProtocol renameProtocol = (RenameProtocol) CommandManager.getInstance().getCommand(2021);
                // Only -1 counts as failure and shows the server message; any other code shows the
                // confirmation built from name.
                if (renameProtocol.stateCode != -1){
                    // The confirmation fills S11071 with the name held by the protocol, not this
                    // action's own name field.
                    message = String.format(activity.getString(R.string.S11071), renameProtocol.name);//提示
                }else{
                    message = renameProtocol.errorMessage;
                }
                MainUi.getInstance().animToast.showToast(message);
                break;
        }
    }
}
