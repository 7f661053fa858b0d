/*
 * Sends protocol 11043 with a long officer id followed by an int item id; the reply body is left
 * unread.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses a training speed-up item on the officer.
 */
public class ExpSpeedupUseCommand extends NetCommand {

	private long officerId;
	private int itemId;

	public ExpSpeedupUseCommand() {
		protocolId = 11043;
	}

	/**
	 * Just keeps the two values; buildRequest appends them after the base buffer, officer first.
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
