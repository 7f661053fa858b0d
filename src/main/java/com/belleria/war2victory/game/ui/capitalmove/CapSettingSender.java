/*
 * Sends an inbox setting query under id 20008 and reports the result to a MessageRefreshListener.
 * It calls refresh on stateCode 1 and showMessage with the server's error text otherwise. For any
 * other id it calls showMessage with the unknown_state text.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.InboxProtocol;

/**
 * Window - 迁城 - 迁城设置发送类
 */
public class CapSettingSender implements CommandListener {
    private MessageRefreshListener listener;
    private Context context;

    /**
     * Constructor
     */
    public CapSettingSender(Context context, MessageRefreshListener l) {
        this.listener = l;
        this.context = context;
    }

    /**
     * 发送请求
     */
    private void sendRequest(byte type, byte bid, int mid) {
        InboxProtocol command = (InboxProtocol) CommandManager.getInstance()
                .createCommand(20008);

        // The three values pass unchanged to setQuery in the order given, whereas CapAlertSender
        // fixes the first at 1.
        command.setQuery(type, bid, mid);

        CommandManager.getInstance().sendCommands(this,
                new int[]{command.protocolId});
    }

    /**
     * 发送命令
     */
    public void sendCommand(byte flag, byte marked, int extra) {
        // A thin public entry point over sendRequest; the result arrives later through
        // onCmmandFinished.
        sendRequest(flag, marked, extra);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20008:

                // Only stateCode 1 triggers refresh.
                if (command.stateCode == 1) {
                    // 成功
                    listener.refresh();
                } else {
                    listener.showMessage(command.errorMessage);

                }
                break;

            default:
                listener.showMessage(context.getText(R.string.unknown_state)
                        .toString());
                break;
        }
    }
}
