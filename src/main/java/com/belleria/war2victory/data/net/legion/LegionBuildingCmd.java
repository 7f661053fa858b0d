/*
 * Sends protocol 14012 with the building id from init as an int.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 升级军团城市中的一座建筑
 */
public class LegionBuildingCmd extends NetCommand {
	public String message;
	private int buildingId;

	public LegionBuildingCmd() {
		this.protocolId = 14012;
	}

	public void init(int buildingId) {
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
		// message is replaced on every reply: it takes the server text on state 1 and NetCommand's
		// errorMessage on any other state.
		message = stateCode == 1 ? buffer.readString() : errorMessage;
	}
}
