/*
 * Recalls soldiers through protocol 3013, writing the recall id, the type byte, the cost and the
 * count in that order. On success 1005 and 3011 are reloaded, and 3011's return refreshes the
 * current window.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.net.request.RecallRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 98: recalls deserted soldiers.
 */
public class RecallCommand extends ArgsCommand {
	private RecallRequest args;

	public RecallCommand() {
		super(3013, 1005, 3011);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (RecallRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.recallId);
		buffer.writeByte(args.recallType);
		buffer.writeInt(args.cost);
		buffer.writeInt(args.count);
		return buffer;
	}
}
