package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A required building: its type, the level needed and the level the player has.
 */
public class BuildingData {
	public int type;
	public String name;
	public int requiredLevel;
	public int currentLevel;
	public boolean unmet;

	public BuildingData(NetBuffer buffer) {
		type = buffer.readInt();
		name = buffer.readString();
		requiredLevel = buffer.readInt();
		currentLevel = buffer.readInt();
		unmet = currentLevel < requiredLevel;
	}
}
