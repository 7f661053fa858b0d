/*
 * Sends 14039 to save army amounts for a slot: the officer id, slot and expedition id, then the
 * number of entries, then each entry's army type and amount.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Saves the amount of each army type in a defence slot (14039).
 */
public class ArmyPlanRequest extends NetCommand {
	private int officerId;
	private int slot;
	private int expeditionId;
	private ArrayList<ArmyPlanEntry> entries = new ArrayList<ArmyPlanEntry>();

	public ArmyPlanRequest() {
		protocolId = 14039;
	}

	public void setParams(int officerId, int slot, int expeditionId, ArrayList<ArmyPlanEntry> entries) {
		this.officerId = officerId;
		this.slot = slot;
		this.expeditionId = expeditionId;
		// The caller's list is kept by reference, so changing it before buildRequest changes what
		// is sent.
		this.entries = entries;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(officerId);
		buffer.writeInt(slot);
		buffer.writeInt(expeditionId);
		// The size goes first so that the server knows how many type and amount pairs follow.
		buffer.writeInt(entries.size());
		for (int i = 0; i < entries.size(); i++) {
			buffer.writeInt(entries.get(i).armyType);
			buffer.writeInt(entries.get(i).amount);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}

	public static class ArmyPlanEntry {
		public int armyType;
		public int amount;
	}
}
