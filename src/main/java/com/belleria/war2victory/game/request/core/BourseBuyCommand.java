/*
 * Takes a bourse offer through protocol 16007. On success it reloads the city data (1005) and the
 * offer list (16006), and refreshes the current window when 16006, the last reload id, comes back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.remote.request.BourseRequestData;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 55: takes a bourse offer.
 */
public class BourseBuyCommand extends ArgsCommand {
	private BourseRequestData args;

	public BourseBuyCommand() {
		super(16007, 1005, 16006);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (BourseRequestData) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The id of the offer to take travels in the field named cancelId.
		buffer.writeLong(args.cancelId);
		return buffer;
	}
}
