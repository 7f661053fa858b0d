/*
 * Sends protocol 14038 to clear a defence slot: setParams stores the id, mode and slot, and
 * buildRequest writes them as three ints in that order; no reply body is read.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Clears the armies of a defence slot (14038).
 */
public class ArmyClearRequest extends NetCommand {
	private int id;
	private int mode;
	private int slot;

	public ArmyClearRequest() {
		protocolId = 14038;
	}

	public void setParams(int id, int mode, int slot) {
		this.id = id;
		this.mode = mode;
		this.slot = slot;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		buffer.writeInt(mode);
		buffer.writeInt(slot);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
