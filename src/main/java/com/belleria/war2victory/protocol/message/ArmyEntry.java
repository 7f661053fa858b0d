package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ArmyEntry {
	public long arrival;
	public byte state;
	public int typeIndex;
	public int targetKind;
	public int targetIcon;
	public String targetName;
	public int targetX;
	public int targetY;
	public int remainTime;
	public int stateIndex;
	public int armyId;
	public boolean targetOwned;
	public int sourceX;
	public int sourceY;
	public boolean sourceOwned;
	public int cityId;

	public ArmyEntry(NetBuffer buffer) {
		arrival = buffer.readLong();
		state = buffer.readByte();
		typeIndex = buffer.readInt();
		targetKind = buffer.readInt();
		targetIcon = buffer.readInt();
		targetName = buffer.readString();
		targetX = buffer.readInt();
		targetY = buffer.readInt();
		remainTime = buffer.readInt();
		stateIndex = buffer.readInt();
		armyId = buffer.readInt();
		targetOwned = buffer.readByte() == 1;
		sourceX = buffer.readInt();
		sourceY = buffer.readInt();
		sourceOwned = buffer.readByte() == 1;
		cityId = buffer.readInt();
	}
}
