/*
 * Sends the id, mode and slot as protocol 14041, then reads back the ceiling and, for a count of
 * army types, the amount of each one that is available.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The armies that can be set in a defence slot (14041): the ceiling and, per army type, the
 * amount available.
 */
public class ArmySettingRequest extends NetCommand {
	private int id;
	private int mode;
	private int slot;
	public int ceiling;
	public int count;
	public ArrayList<ArmyEntry> entries = new ArrayList<ArmyEntry>();

	public ArmySettingRequest() {
		protocolId = 14041;
	}

	public void setParams(int id, int mode, int slot) {
		this.id = id;
		this.mode = mode;
		this.slot = slot;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		buffer.writeInt(mode);
		buffer.writeInt(slot);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		ceiling = buffer.readInt();
		// The list is cleared in place rather than replaced, so anything holding the entries
		// reference sees the new reply. On a state other than 1, the old ceiling and entries stay.
		entries.clear();
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			ArmyEntry entry = new ArmyEntry();
			entry.armyType = buffer.readInt();
			entry.available = buffer.readInt();
			entries.add(entry);
		}
	}

	public static class ArmyEntry {
		public int armyType;
		public int available;
	}
}
