/*
 * Declines an invitation from one group (protocol 5018) by sending that group's id as a long, and
 * ignores the reply body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 拒绝一个军团的入团邀请
 */
public class RefuseInviteCommand extends NetCommand {
	private long unionId;

	public RefuseInviteCommand() {
		this.protocolId = 5018;
	}

	/**
	 * Set this before the request is built, or id 0 goes out.
	 */
	public void setUnionId(long unionId) {
		this.unionId = unionId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(unionId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
