package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks what a slot holds (24009) by position, count and kind; the reply gives the kind of list
 * and the target.
 */
public class ArmyDetailData extends NetCommand {
	private byte position;
	private int count;
	private byte slotKind;
	public int kind;
	public long targetId;

	public ArmyDetailData() {
		protocolId = 24009;
	}

	public void setSlot(byte position, int count, byte slotKind) {
		this.position = position;
		this.count = count;
		this.slotKind = slotKind;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(position);
		buffer.writeInt(count);
		buffer.writeByte(slotKind);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		kind = buffer.readByte();
		targetId = buffer.readLong();
	}
}
