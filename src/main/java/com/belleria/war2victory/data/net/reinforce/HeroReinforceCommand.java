/*
 * Sends one unit id and keeps the text of a state 1 reply for getResultText. reinforce only stores
 * the id, and the id goes out when buildRequest is called.
 */
package com.belleria.war2victory.data.net.reinforce;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Reinforces an officer with an item (11032); the reply is the text of the result.
 */
public class HeroReinforceCommand extends NetCommand {
	private int unitId;
	private String resultText;

	public HeroReinforceCommand() {
		protocolId = 11032;
	}

	public String getResultText() {
		return resultText;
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
		// On any other state resultText keeps its earlier value, or null if no good reply has
		// come.
		if (stateCode == 1) {
			resultText = buffer.readString();
		}
	}
}
