/*
 * Sends protocol 8021 with the item id set by setItemId, written as one int after the base
 * request; the reply body is not read.
 */
package com.belleria.war2victory.data.net.speedup;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses a buff item (8021).
 */
public class BuffApplyCommand extends NetCommand {
	private int itemId;

	public BuffApplyCommand() {
		protocolId = 8021;
	}

	/**
	 * If this is not called, the item id is sent as 0.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
