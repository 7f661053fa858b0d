/*
 * Sends one officer id to the server and reads nothing from the reply. Set officerId before the
 * request is built, or its default of 0 is sent.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Takes all equipment off an officer (11024).
 */
public class OfficerEquipRequest extends NetCommand {
	public long officerId;

	public OfficerEquipRequest() {
		protocolId = 11024;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
