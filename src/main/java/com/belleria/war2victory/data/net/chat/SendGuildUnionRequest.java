/*
 * Sends a union id to the guild channel. send stores the id, buildRequest writes it as one long,
 * and nothing is read back.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a union in the guild channel.
 */
public class SendGuildUnionRequest extends NetCommand {

	private long unionId;

	public SendGuildUnionRequest() {
		protocolId = 6010;
	}

	/**
	 * If this is not called, buildRequest writes 0.
	 */
	public void send(long unionId) {
		this.unionId = unionId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The request body after the base header is this single long.
		buffer.writeLong(unionId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
