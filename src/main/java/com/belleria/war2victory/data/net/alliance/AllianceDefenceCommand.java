/*
 * Sends protocol 14035 with owner, target and officer ids, a mode and a position, all taken from
 * setParams, which must run before buildRequest. The reply body is never read. Fields that were
 * never set go out as 0.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 为防御站任命或派遣武将
 */
public class AllianceDefenceCommand extends NetCommand {
	private long ownerId;
	private long targetId;
	private long officerId;
	private int mode;
	private int position;

	public AllianceDefenceCommand() {
		this.protocolId = 14035;
	}

	public void setParams(long ownerId, long targetId, long officerId, int mode, int position) {
		this.ownerId = ownerId;
		this.targetId = targetId;
		this.officerId = officerId;
		this.mode = mode;
		this.position = position;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(ownerId);
		buffer.writeLong(targetId);
		buffer.writeLong(officerId);
		// Only the low 8 bits of mode reach the wire; for example 257 goes out as 1.
		buffer.writeByte((byte) mode);
		buffer.writeInt(position);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
