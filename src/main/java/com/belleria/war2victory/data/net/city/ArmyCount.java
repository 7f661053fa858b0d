package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * An army type and how many of it there are.
 */
public class ArmyCount {
	public int armyId;
	public int count;
	public int level;

	public ArmyCount() {
	}

	public ArmyCount(NetBuffer buffer) {
		armyId = buffer.readInt();
		count = buffer.readInt();
		level = buffer.readInt();
	}
}
