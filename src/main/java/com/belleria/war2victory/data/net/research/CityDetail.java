/*
 * Asks for the study details of one item id and unpacks the reply into a level, timing, two texts,
 * five resource costs and three requirement lists. Call setItemId before buildRequest. The reply
 * is read in one fixed sequence, and each list comes after its own count.
 */
package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * Study conditions of one tech (4007): its level, finish time, level texts, costs and the
 * building, tech and item requirements.
 */
public class CityDetail extends NetCommand {
	private int itemId;
	public int buildingId;
	public int level;
	public int finishTime;
	public byte levelState;
	public boolean showNotice;
	public String currentLevelInfo;
	public String nextLevelInfo;
	public int resourceCost0;
	public int resourceCost1;
	public int resourceCost2;
	public int resourceCost3;
	public int resourceCost4;
	public ArrayList<BuildingData> buildings = new ArrayList<BuildingData>();
	public ArrayList<BuildingRequirement> techs = new ArrayList<BuildingRequirement>();
	public ArrayList<BuildRequirement> cimelias = new ArrayList<BuildRequirement>();

	public CityDetail() {
		protocolId = 4007;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		buildingId = buffer.readInt();
		level = buffer.readInt();
		finishTime = buffer.readInt();
		levelState = buffer.readByte();
		// Only a byte equal to 1 turns showNotice on; 0 or any other value gives false.
		showNotice = buffer.readByte() == 1;
		currentLevelInfo = buffer.readString();
		nextLevelInfo = buffer.readString();
		resourceCost0 = buffer.readInt();
		resourceCost1 = buffer.readInt();
		resourceCost2 = buffer.readInt();
		resourceCost3 = buffer.readInt();
		resourceCost4 = buffer.readInt();
		// Each list is cleared before its count is read, so a second reply on the same object
		// replaces the requirements instead of adding to them.
		buildings.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			// The BuildingData, BuildingRequirement and BuildRequirement constructors read their
			// rows straight from the buffer, so the three loops must stay in this order.
			buildings.add(new BuildingData(buffer));
		}
		techs.clear();
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			techs.add(new BuildingRequirement(buffer));
		}
		cimelias.clear();
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			cimelias.add(new BuildRequirement(buffer));
		}
	}
}
