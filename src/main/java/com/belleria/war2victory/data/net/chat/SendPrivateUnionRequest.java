/*
 * Sends a union id with an extra string as a private message. send stores both, and buildRequest
 * writes them as a long followed by a string.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a union with one player.
 */
public class SendPrivateUnionRequest extends NetCommand {

	private long unionId;
	private String extra;

	public SendPrivateUnionRequest() {
		protocolId = 6009;
	}

	public void send(long unionId, String extra) {
		this.unionId = unionId;
		this.extra = extra;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The long comes first and the string after it. The reader sees only this order, since the
		// fields carry no tags.
		buffer.writeLong(unionId);
		buffer.writeString(extra);
		return buffer;
	}

	/**
	 * The reply body is ignored.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
