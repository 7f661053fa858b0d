/*
 * Applies for an army group through protocol 5025. On success it reloads 5001, and the current
 * window refreshes once that reply is back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 74: applies to join an army group.
 */
public class ApplyGroupCommand extends ArgsCommand {
	private ApplyRequest args;

	public ApplyGroupCommand() {
		super(5025, 5001);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (ApplyRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(args.groupId);
		return buffer;
	}
}
