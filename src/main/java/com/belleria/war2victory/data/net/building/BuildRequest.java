/*
 * Sends a queue id under protocol id 17006 and, when the reply succeeds, reads one BuildingState
 * into state.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts building or upgrading the queued building (17006); the reply is its new state.
 */
public class BuildRequest extends NetCommand {
	private long queueId;
	public BuildingState state;

	public BuildRequest() {
		protocolId = 17006;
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
		// When stateCode is not 1, state keeps its earlier value, which is null on a fresh object,
		// so callers check stateCode first.
		if (stateCode == 1) {
			state = new BuildingState(buffer);
		}
	}
}
