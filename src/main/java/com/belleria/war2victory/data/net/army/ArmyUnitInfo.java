package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One army type in a defense setting: how many are owned, how many are deployed and the order
 * state (0 advance, 1 hold).
 */
public class ArmyUnitInfo {
	public int id;
	public String name;
	public int ownedCount;
	public int deployCount;
	public int orderState;

	public ArmyUnitInfo(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		ownedCount = buffer.readInt();
		deployCount = buffer.readInt();
		orderState = buffer.readByte();
	}
}
