/*
 * Sends an army query under protocol id 14017 and reports the outcome to a ReloadListener. send
 * checks the query type and calls sendRequest. sendRequest fills the command obtained from
 * CommandManager and passes it to sendCommands, with this object as the listener. CommandManager
 * later calls onCmmandFinished, which turns the result into onReload or showMessage.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyQueryCommand;

/**
 * 发送请求部队信息的类
 */
public class ArmyInfoSender implements CommandListener {
    private final ReloadListener listener;
    private final Context context;
    private long armyId;

    public ArmyInfoSender(Context context, ReloadListener l) {
        this.context = context;
        this.listener = l;
    }

    /**
     * 发送部队信息查询请求
     */
    private void sendRequest(long id) {
        ArmyQueryCommand command = (ArmyQueryCommand) CommandManager.getInstance().createCommand(
                14017);
        command.setArmyId(id);
        CommandManager.getInstance().sendCommands(this,
                new int[]{command.protocolId});
    }

    /**
     * 发送查询请求
     */
    public void send(int type, long armyId) {
        this.armyId = armyId;
        // Only type 1 is handled; any other value throws before a request is sent.
        switch (type) {
            case 1:
                sendRequest(armyId);
                break;

            default:
                throw new IllegalArgumentException(
                        "ArmyInfoSender infoType illegal.");
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 14017:

                // A stateCode of 1 counts as success; any other code passes the server's
                // errorMessage to the listener.
                if (command.stateCode == 1) {
                    listener.onReload();
                } else {
                    listener.showMessage(command.errorMessage);
                }

                break;

            // A finished command with any other id yields the generic S50136 text.
            default:
                listener.showMessage(context.getText(R.string.S50136)
                        .toString());
                break;
        }
    }
}
