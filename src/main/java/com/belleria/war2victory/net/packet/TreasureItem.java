package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class TreasureItem {
	public int type;
	public String name;
	public String description;
	public int extra;
	public int value;
	public int flag;
	public int subType;
	public int param;

	public void read(NetBuffer buffer) {
		type = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		extra = buffer.readInt();
		value = buffer.readInt();
		flag = buffer.readInt();
		subType = buffer.readInt();
		param = buffer.readInt();
	}
}
