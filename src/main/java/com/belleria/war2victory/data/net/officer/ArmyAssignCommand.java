/*
 * Sends protocol 11019 with an officer id then an army id, both longs; no reply data is read.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Puts the officer in command of the army.
 */
public class ArmyAssignCommand extends NetCommand {

	private long officerId;
	private long armyId;

	public ArmyAssignCommand() {
		protocolId = 11019;
	}

	/**
	 * Sets both ids at once; left unset, each goes out as 0.
	 */
	public void setParams(long officerId, long armyId) {
		this.officerId = officerId;
		this.armyId = armyId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		buffer.writeLong(armyId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
