/*
 * Sends one message id under protocol 5006 to clear it: buildRequest writes the id set by setId as
 * a long, and the reply is ignored.
 */
package com.belleria.war2victory.data.net.group;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 按编号清除消息
 */
public class IdMessage extends NetCommand {
	private long id;

	public IdMessage() {
		this.protocolId = 5006;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
