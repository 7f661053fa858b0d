/*
 * Loads one message's detail and then shows it in a window whose header values come from the
 * caller-supplied arguments. reload shows loading, and the 14004 reply hides it after the window
 * is up.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.message.MessageDetail;
import com.belleria.war2victory.game.logic.union.args.OpenPanelArgs;
import com.belleria.war2victory.game.ui.union.UnionMessageContentWindow;

/**
 * Sends 14004 for args.id. Its reply opens a UnionMessageContentWindow built from args, and none
 * of the reply's fields are read here.
 */
public class OpenPanelAction extends BaseAction {
    /**
     * Supplies id for the request, and window, author, title and date for the opened window.
     */
    private final OpenPanelArgs args;

    public OpenPanelAction(OpenPanelArgs args) {
        this.args = args;
        bindServices();
    }

    @Override
    public void sendRequest() {
        MessageDetail panel = (MessageDetail)CommandManager.getInstance().getCommand(14004);
        panel.setPanelId(args.id);
        CommandManager.getInstance().sendCommands(this, new int[]{14004});
    }

    @Override
    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    @Override
    public void onCmmandFinished(final NetCommand command) {
        switch (command.protocolId) {
        case 14004:
            UnionMessageContentWindow window = new UnionMessageContentWindow(args.window, args.author,
                    args.title, args.date);
            // The window is shown before loading is hidden, so the indicator stays up until the
            // window is in place.
            windowManager.showWindow(window);
            activity.hideLoading();
            break;
        }
    }
}
