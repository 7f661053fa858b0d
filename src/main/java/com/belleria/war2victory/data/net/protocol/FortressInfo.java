package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class FortressInfo extends NetCommand {

	public FortressInfo() {
		protocolId = 14030;
	}

	public String fortressName;
	public int x;
	public int y;
	public String legionName;
	public String leaderName;
	public int area;
	public int defense;
	public int maxDefense;
	public int badgeIcon;
	public int headIcon;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		fortressName = buffer.readString();
		x = buffer.readInt();
		y = buffer.readInt();
		legionName = buffer.readString();
		leaderName = buffer.readString();
		area = buffer.readInt();
		defense = buffer.readInt();
		maxDefense = buffer.readInt();
		badgeIcon = buffer.readInt();
		headIcon = buffer.readInt();
	}
}
