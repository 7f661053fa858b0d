/*
 * Sends a unit-list request (command 20010) for a unit type, page size and page index, and routes
 * the reply to one of two callbacks. The one-argument constructor selects callback mode, where
 * success calls onSuccess and failure calls onError on a MoveCallback. The two-argument
 * constructor selects window mode, where success calls refresh and failure calls showMessage on a
 * MessageRefreshListener. windowMode decides which field onCmmandFinished touches, so only the
 * field set by the chosen constructor is used.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.UnitListProtocol;

public class MoveCommand implements CommandListener {

    private MoveCallback callback;
    private MessageRefreshListener windowCallback;

    private boolean windowMode = false;

    public MoveCommand(MoveCallback callback) {
        this.callback = callback;
        windowMode = false;
    }

    public MoveCommand(MessageRefreshListener windowCallback, MessageRefreshListener refreshListener) {
        this.windowCallback = windowCallback;

        windowMode = true;
    }

    private void sendRequest(byte unitType, byte countPerPage, int pageIndex) {
        UnitListProtocol protocol = (UnitListProtocol) CommandManager.getInstance().createCommand(20010);

        protocol.setRequest(unitType, countPerPage, pageIndex);

        CommandManager.getInstance().sendCommands(this, new int[] { protocol.protocolId });
    }

    public void move(byte unitType, byte countPerPage, int pageIndex) {
        sendRequest(unitType, countPerPage, pageIndex);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20010:
                // stateCode 1 is success; every other code is a failure carrying the server's
                // errorMessage.
                if (command.stateCode == 1) {
                    if (!windowMode) {
                        callback.onSuccess();
                    } else {
                        windowCallback.refresh();
                    }
                } else {
                    if (!windowMode) {
                        callback.onError(command.errorMessage);
                    } else {
                        windowCallback.showMessage(command.errorMessage);
                    }
                }
                break;

            // Reached for any protocol id other than 20010. The error text is a fixed string
            // resource: S50136 in callback mode and unknown_state in window mode.
            default:
                if (!windowMode) {
                    callback.onError(GameActivity.instance.getText(R.string.S50136).toString());
                } else {
                    windowCallback.showMessage(GameActivity.instance.getText(R.string.unknown_state).toString());
                }
                break;
        }
    }
}
