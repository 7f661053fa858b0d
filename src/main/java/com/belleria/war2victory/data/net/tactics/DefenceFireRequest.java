/*
 * Sends 14036 to set or remove a defence slot's officer. setParams stores the values, and
 * buildRequest writes the id, a long officer id, the mode and the slot; no reply is read.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sets or removes the officer of a defence slot (14036).
 */
public class DefenceFireRequest extends NetCommand {
	private int id;
	private long officerId;
	private int mode;
	private int slot;

	public DefenceFireRequest() {
		protocolId = 14036;
	}

	public void setParams(int id, long officerId, int mode, int slot) {
		this.id = id;
		this.officerId = officerId;
		this.mode = mode;
		this.slot = slot;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		// The officer id alone is written as a long, between the int id and the mode.
		buffer.writeLong(officerId);
		buffer.writeInt(mode);
		buffer.writeInt(slot);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
