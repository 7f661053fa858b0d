package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class AllyMember {
	public int headImage;
	public String commanderName;
	public String cityName;
	public long remainingTime;
	public long stayTime;
	public int posX;
	public int posY;

	public void read(NetBuffer buffer) {
		headImage = buffer.readInt();
		commanderName = buffer.readString();
		cityName = buffer.readString();
		remainingTime = buffer.readLong();
		stayTime = buffer.readLong();
		posX = buffer.readInt();
		posY = buffer.readInt();
	}
}
