/*
 * Sends a city id and, when the reply state is 1, makes that id the session's current city.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Switches the current city (2002).
 */
public class CityCommand extends NetCommand {
	private long cityId;

	public CityCommand() {
		protocolId = 2002;
	}

	/**
	 * Call this before sending, since parseResponse stores this same id and does not take it from
	 * the reply.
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
		// On any other state the current city stays as it was.
		if (stateCode == 1) {
			SessionState.currentCityId = cityId;
		}
	}
}
