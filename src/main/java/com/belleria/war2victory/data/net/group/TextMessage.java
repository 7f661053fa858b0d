/*
 * Sends a new legion name under protocol 5002: setText stores it, buildRequest writes it as one
 * string, and no reply data is read.
 */
package com.belleria.war2victory.data.net.group;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 修改军团名称
 */
public class TextMessage extends NetCommand {
	private String text;

	public TextMessage() {
		this.protocolId = 5002;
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
