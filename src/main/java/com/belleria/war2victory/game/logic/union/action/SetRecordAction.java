/*
 * Sends recordId in the timestamp field of 5017, then reloads three data sets; the 5016 reply ends
 * the flow.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.TimestampMessage;

public class SetRecordAction extends BaseAction {
    private final long recordId;

    /**
     * Services are bound through BaseAction's constructor, and there is no reload override, so the
     * base reload is used.
     */
    public SetRecordAction(long id) {
        recordId = id;
    }

    @Override
    public void sendRequest() {
        TimestampMessage request = (TimestampMessage)commandBus.getCommand(5017);
        request.setTimestamp(recordId);
        commandBus.sendCommands(this, new int[]{5017});
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 5017:
            // Replies to 5001 and 5032 have no case below; only 5016 hides loading and refreshes
            // the window.
            commandBus.sendCommands(this, new int[]{5001, 5032, 5016});
            break;
        case 5016:
            activity.hideLoading();
            windowManager.refreshCurrent();
            break;
        }
    }
}
