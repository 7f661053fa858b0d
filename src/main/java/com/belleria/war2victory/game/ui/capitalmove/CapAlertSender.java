/*
 * Sends a refresh query under id 20008 and reports the result to a DismissListener: onClose on
 * stateCode 1, and showMessage with the server's error text otherwise.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.InboxProtocol;

/**
 * 迁城 - 列表 发送类
 */
public class CapAlertSender implements CommandListener {
    private DismissListener listener;

    public CapAlertSender(DismissListener l) {
        this.listener = l;
    }

    private void sendRequest(byte type, int count) {
        InboxProtocol protocol = (InboxProtocol) CommandManager.getInstance()
                .createCommand(20008);

        // The first query field is fixed at 1; the caller supplies only the type and the count.
        protocol.setQuery((byte) 1, type, count);
        CommandManager.getInstance().sendCommands(this,
                new int[]{protocol.protocolId});
    }

    /**
     * 发送命令
     */
    public void sendCommand(byte type, int extra) {
        sendRequest(type, extra);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20008:

                if (command.stateCode == 1) {
                    // 成功
                    listener.onClose();
                } else {
                    listener.showMessage(command.errorMessage);
                }
                break;

            // Results under any other id are dropped without notifying the listener.
            default:
                break;
        }
    }
}
