/*
 * Sends a queue id under protocol id 17005 and, when the reply succeeds, decodes the returned
 * BuildingState into state.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Finishes the queued building's work at once (17005); the reply is its new state.
 */
public class SpeedupRequest extends NetCommand {
	private long queueId;
	public BuildingState state;

	public SpeedupRequest() {
		protocolId = 17005;
	}

	public void setQueueId(long queueId) {
		this.queueId = queueId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(queueId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Otherwise state is left as it was, so a reused object may still hold an older state.
		if (stateCode == 1) {
			state = new BuildingState(buffer);
		}
	}
}
