/*
 * Sends the allied army of one commander home through protocol 5029. On success it reloads 5024,
 * and the current window refreshes when that reply comes back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.protocol.request.AllyRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 87: sends an allied army home from the capital.
 */
public class AllyBackCommand extends ArgsCommand {
	private AllyRequest args;

	public AllyBackCommand() {
		super(5029, 5024);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (AllyRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// Only the commander id is written; commanderName is not sent.
		buffer.writeLong(args.commanderId);
		return buffer;
	}
}
