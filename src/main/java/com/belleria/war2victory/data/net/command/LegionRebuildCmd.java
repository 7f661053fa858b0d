/*
 * Starts a legion building rebuild under protocol 14016: buildRequest appends the id set by
 * setBuildingId as an int, or 0 if it was never set, and the reply body is ignored.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 14016: starts rebuilding a legion building.
 */
public class LegionRebuildCmd extends NetCommand {
	private int buildingId;

	public LegionRebuildCmd() {
		protocolId = 14016;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(buildingId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
