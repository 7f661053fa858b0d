package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class AllianceOfficer {
	public boolean name;
	public String position;
	public long lastLoginTime;
	public int contribution;
	public int id;
	public int playerId;
	public int headId;
	public long fame;
	public int headIcon;
	public String headship;
	public long logonTime;

	public void read(NetBuffer buffer) {
		name = buffer.readByte() == 1;
		position = buffer.readString();
		lastLoginTime = buffer.readLong();
		contribution = buffer.readInt();
		id = buffer.readInt();
		playerId = buffer.readInt();
		headId = buffer.readInt();
		fame = buffer.readLong();
		headIcon = buffer.readInt();
		headship = buffer.readString();
		logonTime = buffer.readLong();
	}
}
