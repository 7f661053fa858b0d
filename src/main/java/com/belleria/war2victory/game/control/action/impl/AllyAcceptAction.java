/*
 * Puts the accept byte on the 5036 command held by the command bus and sends it. Any reply hides
 * the loading indicator, and a state other than 1 also shows the server's error text as a toast.
 */
package com.belleria.war2victory.game.control.action.impl;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.union.AllyAcceptCommand;
import com.belleria.war2victory.game.logic.union.action.BaseAction;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Sends 5036 to accept (1) or refuse (-1) allied armies in the capital. A failure shows the
 * server's message.
 */
public class AllyAcceptAction extends BaseAction {
	private final byte accept;

	public AllyAcceptAction(byte accept) {
		this.accept = accept;
	}

	@Override
	public void sendRequest() {
		AllyAcceptCommand command = (AllyAcceptCommand) commandBus.getCommand(5036);
		command.setAccept(accept);
		commandBus.sendCommands(this, new int[] { 5036 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Hidden before the state check, so it goes away on success and failure alike.
		activity.hideLoading();
		if (command.stateCode != 1) {
			MainUi.getInstance().animToast.showToast(command.errorMessage);
		}
	}
}
