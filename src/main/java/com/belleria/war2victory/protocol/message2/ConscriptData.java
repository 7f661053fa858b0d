package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ConscriptData extends NetCommand {

	public ConscriptData() {
		protocolId = 5030;
	}

	public int level;
	public int unitsPerLevel;
	public int hasBadge;
	public int badgeId;
	public int badgeCount;
	public ArrayList<Integer> badgeIds = new ArrayList<Integer>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		level = buffer.readInt();
		unitsPerLevel = buffer.readInt();
		hasBadge = buffer.readInt();
		badgeId = buffer.readInt();
		badgeCount = buffer.readInt();
		badgeIds.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			badgeIds.add(buffer.readInt());
		}
	}
}
