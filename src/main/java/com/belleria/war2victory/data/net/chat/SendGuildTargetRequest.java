/*
 * Sends a target id and a text to the guild channel. send stores both values, buildRequest writes
 * the id as a long and then the text, and the reply is ignored.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a target with a text in the guild channel.
 */
public class SendGuildTargetRequest extends NetCommand {

	private long targetId;
	private String content;

	public SendGuildTargetRequest() {
		protocolId = 6013;
	}

	/**
	 * Must run before buildRequest. If it does not, the id goes out as 0 and the text as null.
	 */
	public void send(long targetId, String content) {
		this.targetId = targetId;
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		buffer.writeString(content);
		return buffer;
	}

	/**
	 * The reply body is left unread.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
