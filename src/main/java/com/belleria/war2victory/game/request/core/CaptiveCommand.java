/*
 * Sends the officer id and the chosen action byte through protocol 11025. On success the officers
 * (11027) are reloaded, and the current window refreshes when they are back.
 */
package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.protocol.request.ReleaseRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Request 27: releases, dismisses or executes a captive officer.
 */
public class CaptiveCommand extends ArgsCommand {
	private ReleaseRequest args;

	public CaptiveCommand() {
		super(11025, 11027);
	}

	@Override
	protected void setArgs(Object args) {
		this.args = (ReleaseRequest) args;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(args.officerId);
		buffer.writeByte(args.action);
		return buffer;
	}
}
