/*
 * Submits an order built from OrderArgs. Once the 14001 list returns, it leaves the current window
 * and refreshes the one beneath it. reload keeps the loading indicator up across both requests.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.manor.OrderCommand;
import com.belleria.war2victory.game.logic.union.args.OrderArgs;

/**
 * Sends 14002 with args.title and args.content, then requests 14001.
 */
public class ConfirmOrderAction extends BaseAction {
    private final OrderArgs args;

    public ConfirmOrderAction(OrderArgs args) {
        this.args = args;
        bindServices();
    }

    @Override
    public void sendRequest() {
        // The 14002 object comes from CommandManager's shared set, so its title and content are
        // set right before it is sent.
        OrderCommand id = (OrderCommand)CommandManager.getInstance().getCommand(14002);
        id.setOrder(args.title, args.content);
        CommandManager.getInstance().sendCommands(this, new int[]{14002});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 14002:
            CommandManager.getInstance().sendCommands(this, new int[]{14001});
            break;
        case 14001:
            // back() comes first, so refreshCurrent acts on the window that is current after
            // stepping back.
            windowManager.back();
            windowManager.refreshCurrent();
            activity.hideLoading();
            break;
        }
    }
}
