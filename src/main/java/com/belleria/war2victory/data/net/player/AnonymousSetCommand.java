/*
 * Sends the single byte stored by setAnonymous after the base request, with no range check on the
 * value, and ignores the reply body.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Turns anonymous mode on (0) or off (1).
 */
public class AnonymousSetCommand extends NetCommand {

	private byte anonymous;

	public AnonymousSetCommand() {
		protocolId = 1023;
	}

	public void setAnonymous(byte anonymous) {
		this.anonymous = anonymous;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(anonymous);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
