/*
 * Sends a city id, x and y positions and a building type. setBuildArgs stores them, and
 * buildRequest writes a long and then three ints.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts a building at a position of a city (2007).
 */
public class StartBuildRequest extends NetCommand {
	private long cityId;
	private int posX;
	private int posY;
	private int buildingType;

	public StartBuildRequest() {
		protocolId = 2007;
	}

	public void setBuildArgs(long cityId, int posX, int posY, int buildingType) {
		this.cityId = cityId;
		this.posX = posX;
		this.posY = posY;
		this.buildingType = buildingType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The order is city id, x, y, type. Swapping x and y here would place the building at the
		// mirrored spot.
		buffer.writeLong(cityId);
		buffer.writeInt(posX);
		buffer.writeInt(posY);
		buffer.writeInt(buildingType);
		return buffer;
	}

	/**
	 * Nothing is read from the reply.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
