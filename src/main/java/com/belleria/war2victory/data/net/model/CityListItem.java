package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class CityListItem {
	public int id;
	public int typeIndex;
	public String name;
	public int level;
	public int iconId;
	public int specialId;
	public int y;
	public int x;
	public int state;
	public long timeMillis;

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		typeIndex = buffer.readInt();
		name = buffer.readString();
		level = buffer.readInt();
		iconId = buffer.readInt();
		specialId = buffer.readInt();
		y = buffer.readInt();
		x = buffer.readInt();
		state = buffer.readInt();
		timeMillis = buffer.readLong();
	}
}
