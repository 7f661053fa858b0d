package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Pushed building changes (26005); each reply appends its updates for the reader to drain.
 */
public class BuildingUpdateCommand extends NetCommand {
	public ArrayList<BuildingUpdate> updates = new ArrayList<BuildingUpdate>();

	public BuildingUpdateCommand() {
		protocolId = 26005;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			updates.add(new BuildingUpdate(buffer));
		}
	}
}
