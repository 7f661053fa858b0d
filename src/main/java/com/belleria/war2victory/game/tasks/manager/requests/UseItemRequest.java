/*
 * sendRequest fills the 9003 command object with a fixed first field of 1, the city id and the
 * timestamp from the constructor, then sends it. The 9003 answer hides the loading indicator and
 * ends the request.
 */
package com.belleria.war2victory.game.tasks.manager.requests;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.protocol.troop.ItemUseProtocol;

/**
 * Uses the stockpile item on a city through 9003, with the player timestamp, then refreshes
 * window. A failure shows the server's message.
 */
public class UseItemRequest extends BaseAction {
    private final int cityId;
    private final long timestamp;
    private final GameWindow window;

    /**
     * All three values are kept and sent as given; the timestamp is passed through, not read from
     * a clock here.
     */
    public UseItemRequest(int cityId, long timestamp, GameWindow window) {
        this.cityId = cityId;
        this.timestamp = timestamp;
        this.window = window;
    }

    @Override
    public void sendRequest() {
        ItemUseProtocol use = (ItemUseProtocol) commandBus.getCommand(9003);
        use.setFields((byte) 1, cityId, timestamp);
        commandBus.sendCommands(this, new int[]{9003});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 9003:
            activity.hideLoading();
            // On failure, window is left unrefreshed.
            if (command.stateCode == 1) {
                window.onRefresh();
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
