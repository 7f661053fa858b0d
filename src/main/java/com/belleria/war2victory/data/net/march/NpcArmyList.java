/*
 * setTarget stores a long, and buildRequest appends it to the base request; without setTarget the
 * id sent is 0. A stateCode 1 reply replaces armies with a count followed by that many ArmyCount
 * records.
 */
package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The armies that can be sent against a target (19011).
 */
public class NpcArmyList extends NetCommand {
	private long targetId;
	public List<ArmyCount> armies = new ArrayList<ArmyCount>();

	public NpcArmyList() {
		protocolId = 19011;
	}

	public void setTarget(long targetId) {
		this.targetId = targetId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// Cleared first, so repeated requests for different targets do not mix their armies.
		armies.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			armies.add(new ArmyCount(buffer));
		}
	}
}
