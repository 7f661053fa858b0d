/*
 * Sends protocol 11010 with the officer id as a long; the reply body is not read.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Appoints the officer.
 */
public class AppointCommand extends NetCommand {

	private long officerId;

	public AppointCommand() {
		protocolId = 11010;
	}

	/**
	 * Until this is called, buildRequest sends an id of 0.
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
