package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Upgrade conditions of one building (17007): the state to apply, the costs and the building,
 * tech and item requirements.
 */
public class BuildingConfig extends NetCommand {
	private BuildingState state;
	public int type;
	public int subType;
	public long remainingTime;
	public int extra;
	public byte resultCode;
	public int prerequisiteId;
	public int requiredWorkers;
	public int requiredPlayerLevel;
	public int cost0;
	public int cost1;
	public int cost2;
	public int cost3;
	public int buildingReqCount;
	public ArrayList<BuildingData> buildingReqs = new ArrayList<BuildingData>();
	public int requirementCount;
	public ArrayList<BuildingRequirement> requirements = new ArrayList<BuildingRequirement>();
	public int buildReqCount;
	public ArrayList<BuildRequirement> buildReqs = new ArrayList<BuildRequirement>();

	public BuildingConfig() {
		protocolId = 17007;
	}

	public void setState(BuildingState state) {
		this.state = state;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(state.id);
		buffer.writeInt(state.type);
		buffer.writeInt(state.level);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		resultCode = buffer.readByte();
		type = buffer.readInt();
		subType = buffer.readInt();
		remainingTime = buffer.readLong();
		extra = buffer.readInt();
		prerequisiteId = buffer.readInt();
		requiredWorkers = buffer.readInt();
		requiredPlayerLevel = buffer.readInt();
		cost0 = buffer.readInt();
		cost1 = buffer.readInt();
		cost2 = buffer.readInt();
		cost3 = buffer.readInt();
		buildingReqs.clear();
		buildingReqCount = buffer.readInt();
		for (int i = 0; i < buildingReqCount; i++) {
			buildingReqs.add(new BuildingData(buffer));
		}
		requirements.clear();
		requirementCount = buffer.readInt();
		for (int i = 0; i < requirementCount; i++) {
			requirements.add(new BuildingRequirement(buffer));
		}
		buildReqs.clear();
		buildReqCount = buffer.readInt();
		for (int i = 0; i < buildReqCount; i++) {
			buildReqs.add(new BuildRequirement(buffer));
		}
	}
}
