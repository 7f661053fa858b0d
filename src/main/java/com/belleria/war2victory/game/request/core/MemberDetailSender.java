/*
 * Sets the player id on the shared 24002 command and sends it. The reply hides loading, then opens
 * a player window from the stored request on success or shows the server's message.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerDetail;
import com.belleria.war2victory.game.interaction.request.ActionRequest;
import com.belleria.war2victory.game.ui.mail.PlayerInfoWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;

/**
 * Request 88: loads the player's 24002 detail, then opens his player window over args.window.
 */
public class MemberDetailSender implements RequestSender, CommandListener {
	/**
	 * Holds the request from send so the reply can pass its window, type and id to the player
	 * window.
	 */
	private ActionRequest request;

	@Override
	public void send(Object args) {
		request = (ActionRequest) args;
		((PlayerDetail) CommandManager.getInstance().getCommand(24002)).setPlayerId(request.id);
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, 24002);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Loading is hidden on both outcomes.
		GameActivity.instance.hideLoading();
		if (command.stateCode == 1) {
			GameActivity.instance.windowManager.showWindow(
					new PlayerInfoWindow(request.window, request.type, request.id));
		} else {
			MainUi.getInstance().animToast.showToast(command.errorMessage);
		}
	}
}
