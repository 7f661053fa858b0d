/*
 * Sends protocol 14008 with a building id. On state 1 it reads the id, city id, legion id and two
 * flag bytes. The getters return the last successful values, which are zero or false before any
 * success.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 军团城市信息：按建筑编号请求，返回城市、军团与占领状态
 */
public class CityInfoCommand extends NetCommand {
	private int buildingId;
	private int id;
	private int cityId;
	private long legionId;
	private byte occupied;
	private byte capitalAvailable;

	public CityInfoCommand() {
		this.protocolId = 14008;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	public int getId() {
		return id;
	}

	public int getCityId() {
		return cityId;
	}

	public long getLegionId() {
		return legionId;
	}

	public boolean isOccupied() {
		// Only the byte 1 counts as true; 0 or any other value reads as false, and the same
		// applies to isCapitalAvailable.
		return occupied == 1;
	}

	public boolean isCapitalAvailable() {
		return capitalAvailable == 1;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(buildingId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			id = buffer.readInt();
			cityId = buffer.readInt();
			legionId = buffer.readLong();
			occupied = buffer.readByte();
			capitalAvailable = buffer.readByte();
		}
	}
}
