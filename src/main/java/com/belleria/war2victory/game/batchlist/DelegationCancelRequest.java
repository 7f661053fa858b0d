/*
 * Cancels a list of delegations on the server and then reopens the city-hall move window. Command
 * 19006 carries the ids, and on its completion 19005 and 2027 are sent together. When 19005
 * completes, the window opens on tab index 2, the loading indicator shown by reload is hidden, and
 * a toast appears.
 */
package com.belleria.war2victory.game.batchlist;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.delegation.DelegationCancelCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.citymove.MoveCityHallWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;

import java.util.List;

public class DelegationCancelRequest extends BaseAction {

    /**
     * Passed to command 19006 as given; nothing here checks it for null or emptiness.
     */
    private List<Long> ids;

    public DelegationCancelRequest(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public void sendRequest() {
        ((DelegationCancelCommand) CommandManager.getInstance().getCommand(19006)).setIds(ids);
        CommandManager.getInstance().sendCommands(this, new int[]{19006});
    }

    @Override
    public void reload() {
        activity.showLoading();
        this.sendRequest();
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {

            case 19006:
                // 2027 has no case below; only the completion of 19005 drives the UI.
                CommandManager.getInstance().sendCommands(this, new int[]{19005, 2027});
                break;

            case 19005:
                MoveCityHallWindow moveCityHallWindow = new MoveCityHallWindow();
                moveCityHallWindow.setInitialTab(2);
                windowManager.showWindow(moveCityHallWindow);
                activity.hideLoading();
                //添加提示消息
                MainUi.getInstance().animToast.showToastResource(R.string.S50353);
                break;
        }

    }
}
