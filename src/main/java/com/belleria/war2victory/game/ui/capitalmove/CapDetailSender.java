/*
 * Requests one move detail under id 20009 and reports to a ConfirmListener: onConfirm on stateCode
 * 1, and showMessage with the server's error text otherwise.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.DetailProtocol;

/**
 * Window - 迁城 - 迁城详情发送类
 */
public class CapDetailSender implements CommandListener {
    private ConfirmListener listener;

    public CapDetailSender(ConfirmListener l) {
        this.listener = l;
    }

    private void sendRequest(byte type, long id) {
        CommandManager cm = CommandManager.getInstance();
        DetailProtocol command = (DetailProtocol) cm.createCommand(20009);

        // type and id come from the clicked list item's type and id fields.
        command.setRequest(type, id);

        cm.sendCommands(this, new int[]{command.protocolId});
    }

    /**
     * 发送命令
     */
    public void sendCommand(byte type, long id) {
        sendRequest(type, id);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20009:
                if (command.stateCode == 1) {
                    listener.onConfirm();
                } else {
                    listener.showMessage(command.errorMessage);
                }

                break;

            // Any other id still reaches showMessage, with the S50136 text, so every finished
            // command notifies the listener.
            default:
                listener.showMessage(GameActivity.instance.getText(R.string.S50136).toString());
                break;
        }

    }
}
