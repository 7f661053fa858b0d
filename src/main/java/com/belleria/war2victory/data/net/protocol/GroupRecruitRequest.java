package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class GroupRecruitRequest extends NetCommand {

	public GroupRecruitRequest() {
		protocolId = 11038;
	}


	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
}
