package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends armies from a city to a position (2015).
 */
public class ExpeditionRequest extends NetCommand {
	private long sourceId;
	private int targetX;
	private int targetY;
	private int troops;

	public ExpeditionRequest() {
		protocolId = 2015;
	}

	public void setExpeditionArgs(long sourceId, int targetX, int targetY, int troops) {
		this.sourceId = sourceId;
		this.targetX = targetX;
		this.targetY = targetY;
		this.troops = troops;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(sourceId);
		buffer.writeInt(targetX);
		buffer.writeInt(targetY);
		buffer.writeInt(troops);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
