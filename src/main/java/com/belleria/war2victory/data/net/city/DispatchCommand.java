/*
 * Sends a 4-byte target id and, on reply state 1, reads back one long into unitId.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends a field target (2023); the reply names the city the armies go to.
 */
public class DispatchCommand extends NetCommand {
	/**
	 * The request writes an int, while the reply id is a long.
	 */
	private int targetId;
	public long unitId;

	public DispatchCommand() {
		protocolId = 2023;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any other state, unitId keeps its earlier value, which is 0 on a new command.
		if (stateCode != 1) {
			return;
		}
		unitId = buffer.readLong();
	}
}
