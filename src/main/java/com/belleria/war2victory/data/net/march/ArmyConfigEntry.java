package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The army type and rank an officer leads.
 */
public class ArmyConfigEntry {
	public long officerId;
	public short armyTypeId;
	public short rank;

	public ArmyConfigEntry(NetBuffer buffer) {
		officerId = buffer.readLong();
		armyTypeId = buffer.readShort();
		rank = buffer.readShort();
	}
}
