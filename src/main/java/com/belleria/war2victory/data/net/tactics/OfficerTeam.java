/*
 * Requests 14043 for an alliance's defence team of one type and reads its officer and units. Like
 * the 14040 reply, it carries an officer block, but here the units have int counts and the head
 * image id is a string.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The alliance defence team of a type (14043): its officer and units.
 */
public class OfficerTeam extends NetCommand {
	private int allianceId;
	private int defenceType;
	public long officerId;
	public String officerName;
	public String headImageId;
	public int level;
	public int attack;
	public int defence;
	public int commandBase;
	public int commandBonus;
	public String description;
	public ArrayList<TeamUnit> units = new ArrayList<TeamUnit>();

	public OfficerTeam() {
		protocolId = 14043;
	}

	/**
	 * Stores the alliance id and defence type, which buildRequest sends as two ints.
	 */
	public void setTeam(int allianceId, int defenceType) {
		this.allianceId = allianceId;
		this.defenceType = defenceType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(allianceId);
		buffer.writeInt(defenceType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Only state 1 replaces the officer fields and units; otherwise the previous team stays.
		if (stateCode != 1) {
			return;
		}
		officerId = buffer.readLong();
		officerName = buffer.readString();
		headImageId = buffer.readString();
		level = buffer.readInt();
		attack = buffer.readInt();
		defence = buffer.readInt();
		commandBase = buffer.readInt();
		commandBonus = buffer.readInt();
		description = buffer.readString();
		// Units are cleared in place, then each is read as a type, name, count and extra count.
		units.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			TeamUnit unit = new TeamUnit();
			unit.unitType = buffer.readInt();
			unit.unitName = buffer.readString();
			unit.count = buffer.readInt();
			unit.extraCount = buffer.readInt();
			units.add(unit);
		}
	}

	public static class TeamUnit {
		public int unitType;
		public String unitName;
		public int count;
		public int extraCount;
	}
}
