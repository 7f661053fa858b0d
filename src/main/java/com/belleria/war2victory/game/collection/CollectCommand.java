/*
 * Adds the map cell at the given coordinates to the collection on the server. sendRequest sets
 * cellX and cellY on command 15003. On completion the loading indicator is hidden, and a toast
 * appears only when the reply's stateCode is 1. Any other code ends without a message.
 */
package com.belleria.war2victory.game.collection;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CollectionAddCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class CollectCommand extends BaseAction {

    /**
     * Final fields, so one instance always sets the same cell on 15003 each time sendRequest runs.
     */
    private final int cellX;
    private final int cellY;

    public CollectCommand(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void sendRequest() {
        ((CollectionAddCommand) commandBus.getCommand(15003)).setCell(cellX, cellY);
        commandBus.sendCommands(this, new int[]{15003});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 15003:
                CollectionAddCommand response = (CollectionAddCommand) command;

                activity.hideLoading();

                if (response.stateCode == 1) {
                    MainUi.getInstance().animToast.showToastResource(R.string.map_add_collection);
                }
                break;
        }
    }
}
