/*
 * Builds one tech record from a reply buffer in its constructor, and ResearchData uses it once per
 * tech. The fields are read in the order they are declared, then come three requirement lists for
 * buildings, techs and items, each after its own count.
 */
package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * One tech with its level, state, next-level text, costs and requirements.
 */
public class ResearchInfo {
	public int id;
	public String name;
	public int iconKey;
	public int level;
	public byte state;
	public String nextLevelInfo;
	public int resourceCost0;
	public int resourceCost1;
	public int resourceCost2;
	public int resourceCost3;
	public int resourceCost4;
	public ArrayList<BuildingData> buildingRequirements = new ArrayList<BuildingData>();
	public ArrayList<BuildingRequirement> techRequirements = new ArrayList<BuildingRequirement>();
	public ArrayList<BuildRequirement> itemRequirements = new ArrayList<BuildRequirement>();

	public ResearchInfo(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		// iconKey is read as an int here, while SkillConfig reads its iconKey as a string.
		iconKey = buffer.readInt();
		level = buffer.readInt();
		state = buffer.readByte();
		nextLevelInfo = buffer.readString();
		resourceCost0 = buffer.readInt();
		resourceCost1 = buffer.readInt();
		resourceCost2 = buffer.readInt();
		resourceCost3 = buffer.readInt();
		resourceCost4 = buffer.readInt();
		// count is reused for all three lists. A count of 0 skips that list and moves on to the
		// next count.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			buildingRequirements.add(new BuildingData(buffer));
		}
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			techRequirements.add(new BuildingRequirement(buffer));
		}
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			itemRequirements.add(new BuildRequirement(buffer));
		}
	}

	/**
	 * True while the tech has not been researched at all.
	 */
	public boolean isUnused() {
		// A tech at level 0 counts as unused, and any other level, negative ones included, does
		// not.
		return level == 0;
	}
}
