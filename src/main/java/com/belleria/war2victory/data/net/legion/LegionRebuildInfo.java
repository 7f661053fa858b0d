/*
 * Sends protocol 14010 with a long id and, on state 1, reads the rebuild details followed by a
 * list of buildings. That list is parsed by LegionSuburbCommand.readBuildings, so a change to that
 * reader changes this reply too.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团城市的名字、重建状态（2可重建，3重建中）、重建等级与进度、重建说明与花费、所在坐标与已建建筑
 */
public class LegionRebuildInfo extends NetCommand {
	public byte state;
	public String message;
	public String name;
	public int buildingId;
	public String rebuildInfo1;
	public String rebuildInfo2;
	public int cost;
	public long remainingMillis;
	public int locationX;
	public int locationY;
	public int rebuildLevel;
	public int rebuildProgress;
	public ArrayList<LegionSuburbCommand.Building> buildings = new ArrayList<LegionSuburbCommand.Building>();
	private long id;

	public LegionRebuildInfo() {
		this.protocolId = 14010;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// Twelve scalar fields come before the building list in this order, and reading any of
			// them out of order shifts every later value.
			state = buffer.readByte();
			message = buffer.readString();
			name = buffer.readString();
			buildingId = buffer.readInt();
			rebuildInfo1 = buffer.readString();
			rebuildInfo2 = buffer.readString();
			cost = buffer.readInt();
			remainingMillis = buffer.readLong();
			locationX = buffer.readInt();
			locationY = buffer.readInt();
			rebuildLevel = buffer.readInt();
			rebuildProgress = buffer.readInt();
			buildings = LegionSuburbCommand.readBuildings(buffer);
		}
	}
}
