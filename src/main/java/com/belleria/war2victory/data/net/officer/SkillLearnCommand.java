/*
 * Sends the officer id as a long and the item id as an int after the base request. Both are set in
 * one setLearnParams call. The reply body is not read, so an unset pair goes out as 0 and 0.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Teaches the officer the skill of a skill book.
 */
public class SkillLearnCommand extends NetCommand {

	private long officerId;
	private int itemId;

	public SkillLearnCommand() {
		protocolId = 11034;
	}

	public void setLearnParams(long officerId, int itemId) {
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
