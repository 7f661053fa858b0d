/*
 * Withdraws a union invitation through protocol 5026, writing the invitation id and then the union
 * id. On success it reloads 5003 and then refreshes the current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 79: withdraws an invitation of the union.
 */
public class CancelInviteCommand extends ArgsCommand {
	private InviteRequest args;

	public CancelInviteCommand() {
		super(5026, 5003);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (InviteRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.inviteId);
		buffer.writeInt(args.unionId);
		return buffer;
	}
}
