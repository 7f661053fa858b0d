/*
 * Sends one army id as a long under protocol 14017 and reads nothing back.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks about one army (14017).
 */
public class ArmyQueryCommand extends NetCommand {
	private long armyId;

	public ArmyQueryCommand() {
		protocolId = 14017;
	}

	public void setArmyId(long armyId) {
		this.armyId = armyId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(armyId);
		return buffer;
	}

	/**
	 * Any result can only be seen through stateCode, which is set outside this class.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
