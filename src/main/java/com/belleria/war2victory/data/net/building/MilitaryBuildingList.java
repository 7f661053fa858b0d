/*
 * Sends a building id under protocol id 17009 and decodes the reply into buildings, one
 * MilitaryBuildingItem per entry.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Sent with a building id (17009); the reply lists the buildings that can go there.
 */
public class MilitaryBuildingList extends NetCommand {
	private long buildingId;
	public int totalCount;
	public ArrayList<MilitaryBuildingItem> buildings = new ArrayList<MilitaryBuildingItem>();

	public MilitaryBuildingList() {
		protocolId = 17009;
	}

	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(buildingId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// A failed reply leaves the previous list and totalCount in place.
		if (stateCode != 1) {
			return;
		}
		// The list is cleared before reading, so repeated calls replace it. For a non-negative
		// count, totalCount then equals buildings.size().
		buildings.clear();
		totalCount = buffer.readInt();
		for (int i = 0; i < totalCount; i++) {
			buildings.add(new MilitaryBuildingItem(buffer));
		}
	}
}
