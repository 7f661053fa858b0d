/*
 * Sends one unit id to the server and reads nothing from the reply. reinforce only stores the id,
 * which goes out when buildRequest runs, so call reinforce first.
 */
package com.belleria.war2victory.data.net.reinforce;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Reinforces troops with an item (11031).
 */
public class TroopReinforceCommand extends NetCommand {
	private int unitId;

	public TroopReinforceCommand() {
		protocolId = 11031;
	}

	public void reinforce(int unitId) {
		this.unitId = unitId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(unitId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
