/*
 * setPanelId stores the post id, and buildRequest appends it as a long. On stateCode 1 the reply
 * holds just the post text; otherwise content keeps its earlier value, or null on first use.
 */
package com.belleria.war2victory.data.net.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The text of one post on the union message board.
 */
public class MessageDetail extends NetCommand {

	private long panelId;

	public String content;

	public MessageDetail() {
		protocolId = 14004;
	}

	public void setPanelId(long panelId) {
		this.panelId = panelId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(panelId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			content = buffer.readString();
		}
	}
}
