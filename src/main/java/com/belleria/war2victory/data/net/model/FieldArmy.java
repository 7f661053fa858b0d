package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class FieldArmy extends ArmyBase {
	public int imageId;
	public int level;
	public String name;
	public int badgeId;
	public int index;

	public FieldArmy(NetBuffer buffer) {
		super(buffer);
		imageId = buffer.readInt();
		level = buffer.readInt();
		name = buffer.readString();
		badgeId = buffer.readInt();
		index = buffer.readInt();
	}
}
