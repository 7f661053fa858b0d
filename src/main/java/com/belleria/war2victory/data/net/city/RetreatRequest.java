/*
 * Sends a city id as one long. setRetreat is not involved; setCityId stores the id, and the reply
 * is ignored.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Calls back the armies of a city (3015).
 */
public class RetreatRequest extends NetCommand {
	private long cityId;

	public RetreatRequest() {
		protocolId = 3015;
	}

	/**
	 * Until this runs, the id sent is 0.
	 */
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(cityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
