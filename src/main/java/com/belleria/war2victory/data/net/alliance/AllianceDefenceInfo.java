/*
 * Holds replies for two layouts in one object. parseResponse fills only intro, and only when the
 * state code is 1. readState reads the longer state layout into the remaining fields. Values from
 * one reply stay next to those of the other until they are overwritten.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 防御站说明（14033）；同一类型也承载14034返回的防御站状态
 */
public class AllianceDefenceInfo extends NetCommand {
	public String intro;
	public byte code;
	public String confirmMessage;
	public byte state;
	public String defenceValue;
	public String description;
	public String officerName;
	public long officerId;
	public byte firePermission;
	public byte tacticsPermission;
	public ArrayList<ArmyCountInfo> armyCounts = new ArrayList<ArmyCountInfo>();

	public AllianceDefenceInfo() {
		this.protocolId = 14033;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			intro = buffer.readString();
		}
	}

	/**
	 * The caller must place the buffer at the start of this layout. The order is fixed: the
	 * officer id comes before the officer name, and a count comes before the army entries, each
	 * entry being id, name, count.
	 */
	void readState(NetBuffer buffer) {
		code = buffer.readByte();
		confirmMessage = buffer.readString();
		state = buffer.readByte();
		defenceValue = buffer.readString();
		description = buffer.readString();
		officerId = buffer.readLong();
		officerName = buffer.readString();
		firePermission = buffer.readByte();
		tacticsPermission = buffer.readByte();
		int count = buffer.readInt();
		// A fresh list replaces the old one, so no stale entries stay behind. A count of 0 gives
		// an empty list, while a negative count makes the ArrayList constructor throw
		// IllegalArgumentException.
		armyCounts = new ArrayList<ArmyCountInfo>(count);
		for (int i = 0; i < count; i++) {
			ArmyCountInfo army = new ArmyCountInfo();
			army.armyId = buffer.readInt();
			army.name = buffer.readString();
			army.count = buffer.readInt();
			armyCounts.add(army);
		}
	}

	public static class ArmyCountInfo {
		public int armyId;
		public String name;
		public int count;
	}
}
