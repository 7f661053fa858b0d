/*
 * Sends an area id to move the city. setAreaId stores it, and buildRequest writes it as a 4-byte
 * int.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Moves the city to another area (2025).
 */
public class AreaMoveCommand extends NetCommand {
	private int areaId;

	public AreaMoveCommand() {
		protocolId = 2025;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(areaId);
		return buffer;
	}

	/**
	 * Nothing is read from the reply, whatever its state.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
