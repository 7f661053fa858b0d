/*
 * Requests one target by id under protocol 2022: buildRequest appends the long id after what the
 * base request writes, and parseResponse reads nothing from the reply.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks for the details of a target (2022).
 */
public class TargetRequest extends NetCommand {
	public long targetId;

	public TargetRequest() {
		protocolId = 2022;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
