/*
 * Sends protocol 5045 with the requester id and the request id from setTarget, both as longs.
 * These are the two ids that each LegionHelpItem carries.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 帮助一位军团成员完成其求助
 */
public class LegionHelpRequest extends NetCommand {
	private long requesterId;
	private long requestId;

	public LegionHelpRequest() {
		this.protocolId = 5045;
	}

	public void setTarget(long requesterId, long requestId) {
		this.requesterId = requesterId;
		this.requestId = requestId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(requesterId);
		buffer.writeLong(requestId);
		return buffer;
	}

	/**
	 * No reply body is read.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
