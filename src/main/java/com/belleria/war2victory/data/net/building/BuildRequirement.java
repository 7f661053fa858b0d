package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A required item: its id, the count needed and the count owned. Kind 1 marks an item that is
 * used up by the action.
 */
public class BuildRequirement {
	public int itemId;
	public byte kind;
	public String name;
	public int imageId;
	public String description;
	public int requiredCount;
	public int ownedCount;
	public boolean unmet;

	public BuildRequirement(NetBuffer buffer) {
		itemId = buffer.readInt();
		kind = buffer.readByte();
		name = buffer.readString();
		imageId = buffer.readInt();
		description = buffer.readString();
		requiredCount = buffer.readInt();
		ownedCount = buffer.readInt();
		unmet = ownedCount < requiredCount;
	}
}
