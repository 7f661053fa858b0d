/*
 * Sends protocol 11007 carrying one long officer id, written after the base buffer; nothing is
 * read from the reply.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends the officer out to march.
 */
public class MarchCommand extends NetCommand {

	private long officerId;

	public MarchCommand() {
		protocolId = 11007;
	}

	/**
	 * Must precede buildRequest; an unset id goes out as 0.
	 */
	public void setOfficerId(long officerId) {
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
