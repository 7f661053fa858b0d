package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Shares a text in the guild channel.
 */
public class SendGuildRequest extends NetCommand {

	private String content;

	public SendGuildRequest() {
		protocolId = 6006;
	}

	public void send(String content) {
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
