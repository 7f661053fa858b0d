/*
 * Asks the server for one building's upgrade and demolish details and decodes the reply into
 * public fields. setState must be called before buildRequest, which writes that building's id,
 * type and level; a null state makes buildRequest throw a NullPointerException. parseResponse
 * reads only when stateCode is 1. It first takes a fixed block of scalar fields, then three
 * counted lists built by BuildingData, BuildingRequirement and BuildRequirement.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Upgrade and demolish conditions of one building (17007): its own state (resultCode) and time, level
 * texts, costs, refunds and the building, tech and item requirements.
 */
public class BuildingConfig extends NetCommand {
	/**
	 * Used only to supply the request fields; the reply is never written back into it.
	 */
	private BuildingState state;
	public byte resultCode;
	public int type;
	public int subType;
	public long remainingTime;
	public int extra;
	public byte hasNextLevel;
	public long upgradeTime;
	public String levelDesc;
	public String nextLevelDesc;
	public int prerequisiteId;
	public int requiredWorkers;
	public int requiredPlayerLevel;
	public int rankId;
	public int woodCost;
	public int foodCost;
	public int ironCost;
	public int stoneCost;
	public int goldCost;
	public byte demolishStatus;
	public long demolishTime;
	public int woodRefund;
	public int foodRefund;
	public int ironRefund;
	public int stoneRefund;
	public int goldRefund;
	public byte buildingReqCount;
	public ArrayList<BuildingData> buildingRequirements = new ArrayList<BuildingData>();
	public byte techReqCount;
	public ArrayList<BuildingRequirement> techRequirements = new ArrayList<BuildingRequirement>();
	public byte cimeliaReqCount;
	public ArrayList<BuildRequirement> cimeliaRequirements = new ArrayList<BuildRequirement>();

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
		// On failure every field and list keeps what the last successful reply left.
		if (stateCode != 1) {
			return;
		}
		resultCode = buffer.readByte();
		type = buffer.readInt();
		subType = buffer.readInt();
		remainingTime = buffer.readLong();
		extra = buffer.readInt();
		hasNextLevel = buffer.readByte();
		upgradeTime = buffer.readLong();
		levelDesc = buffer.readString();
		nextLevelDesc = buffer.readString();
		prerequisiteId = buffer.readInt();
		requiredWorkers = buffer.readInt();
		requiredPlayerLevel = buffer.readInt();
		rankId = buffer.readInt();
		woodCost = buffer.readInt();
		foodCost = buffer.readInt();
		ironCost = buffer.readInt();
		stoneCost = buffer.readInt();
		goldCost = buffer.readInt();
		demolishStatus = buffer.readByte();
		demolishTime = buffer.readLong();
		woodRefund = buffer.readInt();
		foodRefund = buffer.readInt();
		ironRefund = buffer.readInt();
		stoneRefund = buffer.readInt();
		goldRefund = buffer.readInt();
		// Each list is cleared before it is refilled, so a second reply on the same object
		// replaces the entries rather than appending to them. The count is a single signed byte,
		// so a value of zero or below leaves the list empty.
		buildingRequirements.clear();
		buildingReqCount = buffer.readByte();
		// Each constructor consumes its own record from the buffer, so the three lists must be
		// read in this order: buildings, techs, items.
		for (int i = 0; i < buildingReqCount; i++) {
			buildingRequirements.add(new BuildingData(buffer));
		}
		techRequirements.clear();
		techReqCount = buffer.readByte();
		for (int i = 0; i < techReqCount; i++) {
			techRequirements.add(new BuildingRequirement(buffer));
		}
		cimeliaRequirements.clear();
		cimeliaReqCount = buffer.readByte();
		for (int i = 0; i < cimeliaReqCount; i++) {
			cimeliaRequirements.add(new BuildRequirement(buffer));
		}
	}
}
