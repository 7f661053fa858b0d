/*
 * Sends the officer id and the seek type byte through protocol 11026. On success 11027 is
 * reloaded, and its return refreshes the current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.protocol.request.SeekRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 28: looks for a lost officer.
 */
public class SeekCommand extends ArgsCommand {
	private SeekRequest args;

	public SeekCommand() {
		super(11026, 11027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (SeekRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.officerId);
		buffer.writeByte(args.seekType);
		return buffer;
	}
}
