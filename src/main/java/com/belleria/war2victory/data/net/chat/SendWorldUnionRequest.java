/*
 * Sends a union id to the world channel. send stores the id, buildRequest writes it as one long,
 * and the reply is not read.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a union in the world channel.
 */
public class SendWorldUnionRequest extends NetCommand {

	private long unionId;

	public SendWorldUnionRequest() {
		protocolId = 6008;
	}

	/**
	 * If this is not called, buildRequest sends 0.
	 */
	public void send(long unionId) {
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
