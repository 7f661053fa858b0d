package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class ActivityRewardCommand extends NetCommand {

	public ActivityRewardCommand() {
		protocolId = 5056;
	}


	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
}
