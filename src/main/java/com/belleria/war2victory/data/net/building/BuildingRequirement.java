package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A required tech: its id, the level needed and the level reached.
 */
public class BuildingRequirement {
	public int techId;
	public String name;
	public int imageId;
	public int requiredLevel;
	public int currentLevel;
	public boolean unmet;

	public BuildingRequirement(NetBuffer buffer) {
		techId = buffer.readInt();
		name = buffer.readString();
		imageId = buffer.readInt();
		requiredLevel = buffer.readInt();
		currentLevel = buffer.readInt();
		unmet = currentLevel < requiredLevel;
	}
}
