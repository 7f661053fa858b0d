/*
 * Sends only the base request under protocol 8019. When stateCode is 1, it reads a result byte and
 * a message.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Result of an attack attempt (8019): 0, 1 or -1 with a message.
 */
public class AttackResponse extends NetCommand {
	public int result;
	public String message;

	public AttackResponse() {
		protocolId = 8019;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The byte widens to int with its sign, so -1 stays -1 in result.
			result = buffer.readByte();
			message = buffer.readString();
		}
	}
}
