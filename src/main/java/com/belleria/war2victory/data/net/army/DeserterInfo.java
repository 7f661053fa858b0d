package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One group of deserted or recalled troops: the army type, the count, the time left and the
 * recall id.
 */
public class DeserterInfo {
	public long recallId;
	public int armyType;
	public int armyCount;
	public long remainingMillis;

	public DeserterInfo(NetBuffer buffer) {
		recallId = buffer.readLong();
		armyType = buffer.readInt();
		armyCount = buffer.readInt();
		remainingMillis = buffer.readLong();
	}
}
