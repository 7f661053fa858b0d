/*
 * Fetches the detail of one intel report from the server as command 20011 and hands the report
 * back to an ItemSelectListener when the reply arrives. requestDetail records the report, fills
 * the 20011 command with the report's key and timestamp, and sends it with this object as the
 * CommandListener. onCmmandFinished then either reports the stored item as clicked or passes the
 * server's error text to showMessage.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;

public class DetailRequest implements CommandListener {

    private ItemSelectListener listener;
    /**
     * Report of the pending request. One instance tracks one report at a time, and RecordAdapter
     * builds a new instance for each click.
     */
    private IntelReport selectedItem;

    public DetailRequest(ItemSelectListener listener) {
        this.listener = listener;
    }

    private void sendDetailRequest(IntelReport item) {
        PlayerInfoProtocol protocol = (PlayerInfoProtocol) CommandManager.getInstance().createCommand(20011);

        //
        // 设置请求
        //
        protocol.setTimestamp(item.reportKey, item.timestamp);

        //
        // 发送请求
        //
        CommandManager.getInstance().sendCommands(this, new int[] { protocol.protocolId });
    }

    public void requestDetail(IntelReport item) {
        // Stored before sending so that the reply handler can pass the same report back.
        selectedItem = item;
        sendDetailRequest(item);
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 20011:
                // stateCode 1 counts as success. Any other code hands errorMessage to the
                // listener, and replies for other protocol ids are ignored.
                if (command.stateCode == 1) {
                    listener.onItemClick(selectedItem);
                } else {
                    listener.showMessage(command.errorMessage);
                }
                break;
        }
    }
}
