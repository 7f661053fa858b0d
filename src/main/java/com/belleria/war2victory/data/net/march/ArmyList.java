/*
 * Protocol 19009 sends only the base request. A reply with stateCode 1 replaces armies with a
 * count followed by that many ArmyCount records, read one after another from the buffer.
 */
package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The armies of the current city that can march (19009).
 */
public class ArmyList extends NetCommand {
	public List<ArmyCount> armies = new ArrayList<ArmyCount>();

	public ArmyList() {
		protocolId = 19009;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// Clearing first stops entries from an earlier reply piling up when the command object is
		// reused. A failed reply never reaches here, so the old list stays.
		armies.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			armies.add(new ArmyCount(buffer));
		}
	}
}
