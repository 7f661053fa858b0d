/*
 * Copies the draft's title and content onto the 5020 command and sends it with this action as
 * listener. It then handles that single reply, and neither outcome triggers a reload.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.UnionMailCommand;
import com.belleria.war2victory.game.logic.union.model.MailDraft;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Sends the draft through 5020. Success closes the compose window; failure shows the server's
 * message and keeps it open.
 */
public class SendMailAction extends BaseAction {
    private final MailDraft draft;

    public SendMailAction(MailDraft draft) {
        this.draft = draft;
    }

    @Override
    public void sendRequest() {
        UnionMailCommand mail = (UnionMailCommand) commandBus.getCommand(5020);
        // The draft is read only when sendRequest runs, so changes made to the same object before
        // then are what gets sent.
        mail.setMail(draft.title, draft.content);
        commandBus.sendCommands(this, new int[]{5020});
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 5020:
            // Hidden before the branch, so loading ends on success and failure alike.
            activity.hideLoading();
            if (command.stateCode == 1) {
                // The current window is closed only when stateCode is 1, followed by the S09963
                // toast.
                windowManager.close();
                MainUi.getInstance().animToast.showToastResource(R.string.S09963);
            } else {
                MainUi.getInstance().animToast.showToast(command.errorMessage);
            }
            break;
        }
    }
}
