/*
 * Sends a level and a sub type under protocol id 17003 and, when the reply succeeds, reads the
 * building's new BuildingState into state.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Raises a building to a level (17003); the reply is its new state.
 */
public class UpgradeResponse extends NetCommand {
	private int level;
	private int subType;
	public BuildingState state;

	public UpgradeResponse() {
		protocolId = 17003;
	}

	/**
	 * Both values go out as ints when buildRequest runs, in this order: level, then subType.
	 */
	public void setLevel(int level, int subType) {
		this.level = level;
		this.subType = subType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(level);
		buffer.writeInt(subType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			state = new BuildingState(buffer);
		}
	}
}
