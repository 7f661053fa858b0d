/*
 * Sends the type byte and the count through protocol 2005. On success it reloads the city data
 * (1005) and 2027, and refreshes the current window when 2027, the last reload id, comes back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.request.action.GatherRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 38: gives charity or gathers people in the city.
 */
public class GatherCommand extends ArgsCommand {
	private GatherRequest args;

	public GatherCommand() {
		super(2005, 1005, 2027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (GatherRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(args.type);
		buffer.writeInt(args.count);
		return buffer;
	}
}
