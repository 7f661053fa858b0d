/*
 * Sends one queue id under protocol id 17004 and ignores the reply body; setQueueId must run
 * before buildRequest, or 0 is sent.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Cancels the queued building's work (17004).
 */
public class CancelRequest extends NetCommand {
	private long queueId;

	public CancelRequest() {
		protocolId = 17004;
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

	/**
	 * Nothing is read here, so the outcome shows only in the inherited stateCode.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
