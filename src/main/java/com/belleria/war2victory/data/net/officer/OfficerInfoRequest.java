/*
 * Sends one officer id, written as a long after whatever super.buildRequest puts in the buffer.
 * The reply body is never read, so only the inherited state code tells the caller how the request
 * went.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Makes the officer mayor of the city.
 */
public class OfficerInfoRequest extends NetCommand {

	private long officerId;

	public OfficerInfoRequest() {
		protocolId = 11046;
	}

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
