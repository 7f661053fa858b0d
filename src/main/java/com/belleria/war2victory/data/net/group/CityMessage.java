/*
 * Sends a chosen city id under protocol 5031: setCityId stores it, buildRequest writes it as an
 * int, and the reply body is not read.
 */
package com.belleria.war2victory.data.net.group;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 选择城市
 */
public class CityMessage extends NetCommand {
	private int cityId;

	public CityMessage() {
		this.protocolId = 5031;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
