/*
 * Dismisses an officer through protocol 11006, sending only the officer id from the request. On
 * success the officers (11027) are reloaded, and the current window refreshes on their return.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.logic.request.OfficerExpRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 25: dismisses an officer (the famous officer dialog), then reloads the officers.
 */
public class DismissOfficerCommand extends ArgsCommand {
	private OfficerExpRequest args;

	public DismissOfficerCommand() {
		super(11006, 11027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (OfficerExpRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.officerId);
		return buffer;
	}
}
