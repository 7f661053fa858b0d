/*
 * Sends a target id with an extra string and a text as a private message. send stores all three,
 * and buildRequest writes them as a long and two strings.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a target with a text with one player.
 */
public class SendPrivateTargetRequest extends NetCommand {

	private long targetId;
	private String extra;
	private String content;

	public SendPrivateTargetRequest() {
		protocolId = 6014;
	}

	public void send(long targetId, String extra, String content) {
		this.targetId = targetId;
		this.extra = extra;
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The order on the wire is id, then extra, then content. Swapping the two string writes
		// would swap their meaning for the reader.
		buffer.writeLong(targetId);
		buffer.writeString(extra);
		buffer.writeString(content);
		return buffer;
	}

	/**
	 * Nothing is read from the reply.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
