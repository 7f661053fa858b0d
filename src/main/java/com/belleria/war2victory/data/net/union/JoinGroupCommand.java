/*
 * Joins an open group directly (protocol 5004) by writing its id as a long, and ignores the reply
 * body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 直接加入一个开放加入的军团
 */
public class JoinGroupCommand extends NetCommand {
	private long groupId;

	public JoinGroupCommand() {
		this.protocolId = 5004;
	}

	/**
	 * Call this before the request is built, or id 0 is sent.
	 */
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(groupId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
