/*
 * Decodes one entry of the MilitaryBuildingList reply straight from the buffer in its constructor,
 * so construction consumes exactly this entry's bytes. A fixed block of scalars comes first. It is
 * followed by three int-counted lists built by BuildingData, BuildingRequirement and
 * BuildRequirement, in that order.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One building that can be built, with its help text, its costs and its requirements.
 */
public class MilitaryBuildingItem {
	public int type;
	public byte unlocked;
	public int upgradeTime;
	public String helpTitle;
	public String helpText;
	public byte needsSea;
	public int requiredRank;
	public int resourceCost0;
	public int resourceCost1;
	public int resourceCost2;
	public int resourceCost3;
	public int resourceCost5;
	public ArrayList<BuildingData> requiredBuildings = new ArrayList<BuildingData>();
	public ArrayList<BuildingRequirement> requiredTechs = new ArrayList<BuildingRequirement>();
	public ArrayList<BuildRequirement> requiredItems = new ArrayList<BuildRequirement>();

	public MilitaryBuildingItem(NetBuffer buffer) {
		type = buffer.readInt();
		unlocked = buffer.readByte();
		upgradeTime = buffer.readInt();
		helpTitle = buffer.readString();
		helpText = buffer.readString();
		needsSea = buffer.readByte();
		requiredRank = buffer.readInt();
		resourceCost0 = buffer.readInt();
		resourceCost1 = buffer.readInt();
		resourceCost2 = buffer.readInt();
		resourceCost3 = buffer.readInt();
		resourceCost5 = buffer.readInt();
		// Counts here are full ints, unlike the byte counts in BuildingConfig. For example, counts
		// of 2, 0 and 1 read two BuildingData records, no tech records and one BuildRequirement.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			requiredBuildings.add(new BuildingData(buffer));
		}
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			requiredTechs.add(new BuildingRequirement(buffer));
		}
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			requiredItems.add(new BuildRequirement(buffer));
		}
	}
}
