package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a text with one player.
 */
public class SendPrivateRequest extends NetCommand {

	private String extra;
	private String content;

	public SendPrivateRequest() {
		protocolId = 6007;
	}

	public void send(String extra, String content) {
		this.extra = extra;
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(extra);
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
