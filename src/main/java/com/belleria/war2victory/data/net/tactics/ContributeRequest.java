/*
 * Asks 14040 for an alliance's defence team of one type. On state 1 it reads the officer's id,
 * name, portrait, level, attack, defence, command base and bonus, and description, then the
 * armies.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The alliance defence team of a type (14040): its officer and the armies contributed.
 */
public class ContributeRequest extends NetCommand {
	private int allianceId;
	private int defenceType;
	public long officerId;
	public String officerName;
	public String portraitUrl;
	public int level;
	public int attack;
	public int defence;
	public int commandBase;
	public int commandBonus;
	public String description;
	public ArrayList<ArmyItem> armies = new ArrayList<ArmyItem>();

	public ContributeRequest() {
		protocolId = 14040;
	}

	/**
	 * Call before buildRequest; the alliance id and defence type go out as two ints in this order.
	 */
	public void setContribute(int allianceId, int defenceType) {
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
		if (stateCode != 1) {
			return;
		}
		// Fields are read strictly in wire order; reordering any of these reads would misalign
		// every value after it.
		officerId = buffer.readLong();
		officerName = buffer.readString();
		portraitUrl = buffer.readString();
		level = buffer.readInt();
		attack = buffer.readInt();
		defence = buffer.readInt();
		commandBase = buffer.readInt();
		commandBonus = buffer.readInt();
		description = buffer.readString();
		// The armies list is cleared in place, so it stays the same object. Each entry then reads
		// a type, a name and two long amounts, count and reserve.
		armies.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			ArmyItem item = new ArmyItem();
			item.armyType = buffer.readInt();
			item.armyName = buffer.readString();
			item.count = buffer.readLong();
			item.reserve = buffer.readLong();
			armies.add(item);
		}
	}

	public static class ArmyItem {
		public int armyType;
		public String armyName;
		public long count;
		public long reserve;
	}
}
