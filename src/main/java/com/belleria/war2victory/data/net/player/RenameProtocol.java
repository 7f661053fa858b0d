/*
 * Sends a city id as a long and the new name as a string, both set by setFields. On state 1 the
 * reply's string replaces name; on any other state name still holds the requested value.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Renames a city; the reply holds the name now in use.
 */
public class RenameProtocol extends NetCommand {

	private long cityId;

	public String name;

	public RenameProtocol() {
		protocolId = 2021;
	}

	public void setFields(long cityId, String name) {
		this.cityId = cityId;
		this.name = name;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(cityId);
		buffer.writeString(name);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			name = buffer.readString();
		}
	}
}
