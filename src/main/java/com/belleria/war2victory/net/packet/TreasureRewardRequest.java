package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class TreasureRewardRequest extends NetCommand {

	public TreasureRewardRequest() {
		protocolId = 22022;
	}

	public int groupId;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		groupId = buffer.readInt();
	}
}
