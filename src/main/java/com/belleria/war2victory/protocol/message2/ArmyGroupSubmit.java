package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class ArmyGroupSubmit extends NetCommand {

	public ArmyGroupSubmit() {
		protocolId = 5058;
	}


	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
}
