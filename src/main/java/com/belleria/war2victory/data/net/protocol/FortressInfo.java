/*
 * Asks about a fortress by city id and building type, both sent as ints, and reads the answer in
 * two stages. After state 1, a byte allowed comes first, and the remaining fields follow only if
 * it is nonzero. When allowed is 0, the other fields keep whatever they held before, so allowed is
 * the field to check before using the rest.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Fortress of a legion city (14030). allowed 0 means the player may not open it; the other fields
 * describe the fortress and its legion.
 */
public class FortressInfo extends NetCommand {
	public byte allowed;
	public String fortressName;
	public int x;
	public int y;
	public int area;
	public int defense;
	public int maxDefense;
	public String legionName;
	public String leaderName;
	public int badgeIcon;
	public int headIcon;
	private int cityId;
	private int buildingType;

	public FortressInfo() {
		protocolId = 14030;
	}

	public void init(int cityId, int buildingType) {
		this.cityId = cityId;
		this.buildingType = buildingType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		buffer.writeInt(buildingType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		allowed = buffer.readByte();
		// The ten descriptive values are read only when allowed is nonzero. For example, allowed 1
		// reads name, x, y, area, defense, maxDefense, two names and two icons, while allowed 0
		// reads none of them.
		if (allowed == 0) {
			return;
		}
		fortressName = buffer.readString();
		x = buffer.readInt();
		y = buffer.readInt();
		area = buffer.readInt();
		defense = buffer.readInt();
		maxDefense = buffer.readInt();
		legionName = buffer.readString();
		leaderName = buffer.readString();
		badgeIcon = buffer.readInt();
		headIcon = buffer.readInt();
	}
}
