/*
 * Asks the server to clear the given ids, then reloads list 14001 and refreshes the current window
 * once that list arrives.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.manor.ListCommand;

import java.util.ArrayList;

public class ClearListAction extends BaseAction {
    /**
     * Holds the caller's list object itself, so clearing it after 14003 also empties the caller's
     * list.
     */
    private final ArrayList<Long> ids;

    public ClearListAction(ArrayList<Long> ids) {
        this.ids = ids;
        bindServices();
    }

    @Override
    public void sendRequest() {
        ListCommand clear = (ListCommand)CommandManager.getInstance().getCommand(14003);
        clear.setIds(ids);
        CommandManager.getInstance().sendCommands(this, new int[]{14003});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 14003:
            ids.clear();
            CommandManager.getInstance().sendCommands(this, new int[]{14001});
            break;
        case 14001:
            // The refresh runs on the reloaded 14001 data, before loading is hidden.
            windowManager.refreshCurrent();
            activity.hideLoading();
            break;
        }
    }
}
