/*
 * Sends the formation's group id as one int after the base request. The reply body is not read,
 * and an unset id goes out as 0.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Disbands a formation (11041).
 */
public class GroupDeleteRequest extends NetCommand {
	private int groupId;

	public GroupDeleteRequest() {
		protocolId = 11041;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(groupId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
