/*
 * Sends protocol 11036 with an officer id as a long and an item id as an int; the reply is not
 * parsed.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Rewards the officer with an item.
 */
public class ExpAddCommand extends NetCommand {

	private long officerId;
	private int itemId;

	public ExpAddCommand() {
		protocolId = 11036;
	}

	/**
	 * Only stores the two ids for buildRequest; it sends nothing itself.
	 */
	public void request(long officerId, int itemId) {
		this.officerId = officerId;
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
