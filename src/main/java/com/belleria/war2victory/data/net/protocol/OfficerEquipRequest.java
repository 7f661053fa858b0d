package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class OfficerEquipRequest extends NetCommand {

	public OfficerEquipRequest() {
		protocolId = 11024;
	}

	public int officerId;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		officerId = buffer.readInt();
	}
}
