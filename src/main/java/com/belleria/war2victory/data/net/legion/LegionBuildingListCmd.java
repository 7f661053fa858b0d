/*
 * Sends protocol 14011 with the city id from init. On state 1 it reads a count, then that many
 * building entries, then two description strings. getBuilding searches the stored list by building
 * id.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团城市的建筑槽位列表及两段说明文字
 */
public class LegionBuildingListCmd extends NetCommand {
	public ArrayList<BuildingInfo> slots = new ArrayList<BuildingInfo>();
	public String desc;
	public String desc2;
	private int cityId;

	public LegionBuildingListCmd() {
		this.protocolId = 14011;
	}

	public void init(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * null when the list holds no building with this id.
	 */
	public BuildingInfo getBuilding(int id) {
		// A linear scan that returns the first match, so when ids repeat, later entries are never
		// returned.
		for (int i = 0; i < slots.size(); i++) {
			if (slots.get(i).id == id) {
				return slots.get(i);
			}
		}
		return null;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			int count = buffer.readInt();
			// The list is built aside and swapped in whole, so slots never holds a partly read
			// list; count sets its initial capacity.
			ArrayList<BuildingInfo> list = new ArrayList<BuildingInfo>(count);
			for (int i = 0; i < count; i++) {
				BuildingInfo info = new BuildingInfo();
				info.id = buffer.readInt();
				info.slot = buffer.readInt();
				info.state = buffer.readByte();
				info.timeLeft = buffer.readLong();
				list.add(info);
			}
			slots = list;
			// Both strings follow the entries on the wire, so they can only be read after the
			// loop.
			desc = buffer.readString();
			desc2 = buffer.readString();
		}
	}

	public static class BuildingInfo {
		public int id;
		public int slot;
		public byte state;
		public long timeLeft;
	}
}
