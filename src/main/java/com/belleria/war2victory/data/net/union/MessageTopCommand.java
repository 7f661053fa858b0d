/*
 * Pins or unpins one group message (protocol 5019), sending the message id as a long and then the
 * flag as a byte, and ignores the reply body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 置顶（1）或取消置顶（0）一条军团留言
 */
public class MessageTopCommand extends NetCommand {
	private long messageId;
	private byte top;

	public MessageTopCommand() {
		this.protocolId = 5019;
	}

	/**
	 * top is 1 to pin and 0 to unpin, and both values are written as given.
	 */
	public void setTop(long messageId, byte top) {
		this.messageId = messageId;
		this.top = top;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(messageId);
		buffer.writeByte(top);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
