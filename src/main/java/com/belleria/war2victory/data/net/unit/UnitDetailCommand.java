package com.belleria.war2victory.data.net.unit;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks for one unit's details (12012) by type and id.
 */
public class UnitDetailCommand extends NetCommand {
	private byte type;
	private long unitId;
	private int extra;

	public UnitDetailCommand() {
		protocolId = 12012;
	}

	public void setParams(byte type, long unitId, int extra) {
		this.type = type;
		this.unitId = unitId;
		this.extra = extra;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(type);
		buffer.writeLong(unitId);
		buffer.writeInt(extra);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
