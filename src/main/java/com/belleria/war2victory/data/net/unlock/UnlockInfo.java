/*
 * Unlocks a building slot (protocol 17002) and reads back the number of unlocked slots and the
 * state of each building.
 */
package com.belleria.war2victory.data.net.unlock;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingState;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * Unlocks a building slot (17002); the reply is the count of unlocked slots and the buildings.
 */
public class UnlockInfo extends NetCommand {
	public int unlockedCount;
	public ArrayList<BuildingState> buildings = new ArrayList<BuildingState>();

	public UnlockInfo() {
		protocolId = 17002;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		unlockedCount = buffer.readInt();
		// The list is cleared in place rather than replaced, so anyone holding it sees the new
		// buildings, while a state other than 1 keeps the old ones.
		buildings.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			// Each BuildingState reads its own fields from the buffer in turn.
			buildings.add(new BuildingState(buffer));
		}
	}
}
