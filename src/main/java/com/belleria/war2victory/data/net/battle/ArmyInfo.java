package com.belleria.war2victory.data.net.battle;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One army on the battlefield: its count, order and the distance still to go.
 */
public class ArmyInfo {
	public int armyId;
	public int count;
	public int currentCount;
	public int pendingDistance;
	public int order;
	public int orderNo;

	public ArmyInfo(NetBuffer buffer) {
		armyId = buffer.readInt();
		count = buffer.readInt();
		currentCount = buffer.readInt();
		pendingDistance = buffer.readInt();
		order = buffer.readByte();
		orderNo = buffer.readInt();
	}
}
