/*
 * Fills the shared 9004 command with the receiver, the title and the content, then sends it. The
 * reply hides loading, then either goes back one window or shows the error.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.net.request.MailSendArgs;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.protocol.troop.AccountProtocol;

/**
 * Request 76: sends a mail through 9004. Success closes the compose window; failure shows the
 * server's message and keeps it open.
 */
public class MailSender implements RequestSender, CommandListener {

	@Override
	public void send(Object args) {
		MailSendArgs mail = (MailSendArgs) args;
		// The command manager's shared 9004 instance is filled in place, so its fields are set
		// before sendCommands is called.
		AccountProtocol command = (AccountProtocol) CommandManager.getInstance().getCommand(9004);
		command.setAccount(mail.receiverName, (byte) 0, mail.title, mail.content);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, 9004);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// No state is kept between send and reply; the finished command itself carries the
		// outcome.
		GameActivity.instance.hideLoading();
		if (command.stateCode == 1) {
			GameActivity.instance.windowManager.back();
		} else {
			MainUi.getInstance().animToast.showToast(command.errorMessage);
		}
	}
}
