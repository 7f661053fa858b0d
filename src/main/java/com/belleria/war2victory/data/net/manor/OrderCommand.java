/*
 * setOrder stores the title and content, and buildRequest writes them as two strings, title first.
 * The reply body is not read.
 */
package com.belleria.war2victory.data.net.manor;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends an order with a title and a content (14002).
 */
public class OrderCommand extends NetCommand {
	private String title;
	private String content;

	public OrderCommand() {
		protocolId = 14002;
	}

	/**
	 * Until this is called both fields are null when buildRequest runs.
	 */
	public void setOrder(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(title);
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
