/*
 * Receives the city's deserter capacity and a counted list of DeserterInfo under protocol 3012,
 * sending only the base request.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The deserters of the city (3012) and how many can be kept.
 */
public class DeserterData extends NetCommand {
	public int deserterCount;
	public int deserterCapacity;
	public ArrayList<DeserterInfo> deserters = new ArrayList<DeserterInfo>();

	public DeserterData() {
		protocolId = 3012;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// Capacity comes before the count on the wire. The list is cleared and refilled in place,
		// so holders of it see the new entries.
		deserterCapacity = buffer.readInt();
		deserters.clear();
		deserterCount = buffer.readInt();
		for (int i = 0; i < deserterCount; i++) {
			deserters.add(new DeserterInfo(buffer));
		}
	}
}
