package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class ActivityDetailResponse extends NetCommand {

	public ActivityDetailResponse() {
		protocolId = 22002;
	}


	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
	// TODO getInfo(int)

	public class Info {
	}
}
