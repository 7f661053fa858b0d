/*
 * Sends a legion announcement under protocol 5021: setText stores the text, buildRequest writes it
 * as a string after what the base request writes, and the reply is ignored.
 */
package com.belleria.war2victory.data.net.group;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 发送军团公告
 */
public class AnnounceMessage extends NetCommand {
	private String text;

	public AnnounceMessage() {
		this.protocolId = 5021;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(text);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
