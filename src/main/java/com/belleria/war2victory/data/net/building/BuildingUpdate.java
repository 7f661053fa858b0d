package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.notice.StatusNotice;
import com.belleria.war2victory.network.buffer.NetBuffer;


/**
 * A pushed change of one building's queue, with the building's new state.
 */
public class BuildingUpdate extends StatusNotice {
	public int state;

	public BuildingUpdate(NetBuffer buffer) {
		id = buffer.readLong();
		queueType = buffer.readByte();
		state = buffer.readByte();
		endTime = buffer.readLong();
		finished = buffer.readByte();
		messageId = buffer.readString();
	}
}
