package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class LegionEnergyConfig extends NetCommand {

	public LegionEnergyConfig() {
		protocolId = 14011;
	}

	public String desc;
	public String desc2;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		desc = buffer.readString();
		desc2 = buffer.readString();
	}

	public class EnergyInfo {
	}
}
