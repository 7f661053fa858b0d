package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One building slot of the city as the server reports it.
 */
public class BuildingState {
	public long id;
	public long queueId;
	public int type;
	public int subType;
	public int level;
	public String name;
	public int stateCode;
	public long remainingTime;
	public long total;
	public int extra;
	public int order;
	public int queueKind;
	public int index;
	public byte freeHelpUsed;
	public int capacity;

	public BuildingState() {
	}

	/**
	 * Reads id, queue id, type, sub type, level, name, state, remaining and total time, extra,
	 * order, queue kind, index, the free help flag and the capacity.
	 */
	public BuildingState(NetBuffer buffer) {
		id = buffer.readLong();
		queueId = buffer.readLong();
		type = buffer.readInt();
		subType = buffer.readInt();
		level = buffer.readInt();
		name = buffer.readString();
		stateCode = buffer.readByte();
		remainingTime = buffer.readLong();
		total = buffer.readLong();
		extra = buffer.readInt();
		order = buffer.readInt();
		queueKind = buffer.readByte();
		index = buffer.readInt();
		freeHelpUsed = buffer.readByte();
		capacity = buffer.readInt();
	}
}
