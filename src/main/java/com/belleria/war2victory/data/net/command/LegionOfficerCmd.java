/*
 * Picks an officer for a legion city under protocol 14023: setParams stores the city and the
 * officer, buildRequest appends them as an int then a long, and no reply data is read.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 14023: picks the officer a legion city donation goes to.
 */
public class LegionOfficerCmd extends NetCommand {
	private int cityId;
	private long officerId;

	public LegionOfficerCmd() {
		protocolId = 14023;
	}

	public void setParams(int cityId, long officerId) {
		this.cityId = cityId;
		this.officerId = officerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
