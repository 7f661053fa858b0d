/*
 * Has no reload override, so BaseAction.reload shows loading before sendRequest, and the single
 * 5009 reply ends the flow.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.ChatHistoryMessage;
import com.belleria.war2victory.game.logic.union.args.DetailArgs;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.union.UnionRankWindow;

/**
 * Sends 5009 with args.name. A nonzero targetId in the reply opens a UnionRankWindow for
 * args.window, and zero shows toast S50040 instead. Loading is hidden in both cases.
 */
public class ShowDetailAction extends BaseAction {
    private final DetailArgs args;

    /**
     * Services are bound by BaseAction's constructor.
     */
    public ShowDetailAction(DetailArgs args) {
        this.args = args;
    }

    @Override
    public void sendRequest() {
        ChatHistoryMessage id = (ChatHistoryMessage)commandBus.getCommand(5009);
        // args.name goes into the shared 5009 command's text field just before sending.
        id.setText(args.name);
        commandBus.sendCommands(this, new int[]{5009});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5009:
            ChatHistoryMessage msg = (ChatHistoryMessage)command;
            if (msg.targetId != 0) {
                // The reply's targetId only decides the branch; the window is built from
                // args.window alone.
                UnionRankWindow window = new UnionRankWindow(args.window);
                windowManager.showWindow(window);
            } else {
                MainUi.getInstance().animToast.showToastResource(R.string.S50040);
            }
            activity.hideLoading();
            break;
        }
    }
}
