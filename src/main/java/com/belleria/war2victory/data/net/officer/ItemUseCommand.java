/*
 * Sends protocol 11021 with a single long officer id; the reply is not read.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Rewards the officer with gold.
 */
public class ItemUseCommand extends NetCommand {

	private long officerId;

	public ItemUseCommand() {
		protocolId = 11021;
	}

	/**
	 * Stores the id only; the message is built later by buildRequest.
	 */
	public void request(long officerId) {
		this.officerId = officerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
