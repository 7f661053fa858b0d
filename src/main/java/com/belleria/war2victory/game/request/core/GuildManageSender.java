/*
 * Requests 5003 and 5016 together and acts only on the 5016 reply. That reply hides loading and
 * opens the management window built from the stored window and position.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.command.dispatch.GuildManageParam;
import com.belleria.war2victory.game.ui.union.UnionRankWindow2;

/**
 * Request 80: loads the union's invites (5003) and applications (5016), then opens the
 * management window over args.window for the player's position.
 */
public class GuildManageSender implements RequestSender, CommandListener {
	/**
	 * Kept from send so the reply handler can build the window.
	 */
	private GuildManageParam request;

	@Override
	public void send(Object args) {
		request = (GuildManageParam) args;
		GameActivity.instance.showLoading();
		CommandManager.getInstance().sendCommands(this, 5003, 5016);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// The 5003 reply is ignored, and the state code is not checked before the window opens.
		if (command.protocolId == 5016) {
			GameActivity.instance.hideLoading();
			GameActivity.instance.windowManager.showWindow(
					new UnionRankWindow2(request.window, request.position));
		}
	}
}
