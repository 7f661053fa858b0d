package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks what a rank slot holds (24011): the kind of list, the target and the slot code to open.
 */
public class ArmyAssignData extends NetCommand {
	private byte position;
	public int kind;
	public long targetId;
	public int slotCode;

	public ArmyAssignData() {
		protocolId = 24011;
	}

	public void setSlot(byte position) {
		this.position = position;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(position);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		kind = buffer.readByte();
		targetId = buffer.readLong();
		slotCode = buffer.readInt();
	}
}
