package com.belleria.war2victory.data.config.entry;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Building layout config (17001): the map position of the special building.
 */
public class BuildingConfig extends NetCommand {
	public int position;

	public BuildingConfig() {
		protocolId = 17001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		position = buffer.readInt();
	}
}
