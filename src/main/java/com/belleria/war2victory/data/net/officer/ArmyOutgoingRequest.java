/*
 * Sends protocol 11047 carrying one long id, held in mayorId; the reply is ignored.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Removes the mayor from the city.
 */
public class ArmyOutgoingRequest extends NetCommand {

	private long mayorId;

	public ArmyOutgoingRequest() {
		protocolId = 11047;
	}

	/**
	 * Call before the request is built; otherwise the id sent is 0.
	 */
	public void setMayorId(long mayorId) {
		this.mayorId = mayorId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(mayorId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
