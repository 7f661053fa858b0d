/*
 * Sends the player's name through protocol 5028. There are no reload ids, so a successful reply
 * refreshes the current window at once and a failed one shows the server's message.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 82: invites a player into the union by name.
 */
public class InvitePlayerCommand extends ArgsCommand {
	private PlayerRequest args;

	public InvitePlayerCommand() {
		super(5028);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (PlayerRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(args.playerName);
		return buffer;
	}
}
