/*
 * Sends an army type id and a count, taken from an ArmyDismissRequest, under protocol 3002; no
 * reply body is read.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.status.ArmyDismissRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;


/**
 * Dismisses a count of one army type (3002).
 */
public class ArmyDismiss extends NetCommand {
	private ArmyDismissRequest request;

	public ArmyDismiss() {
		protocolId = 3002;
	}

	public void setRequest(ArmyDismissRequest request) {
		this.request = request;
	}

	@Override
	public NetBuffer buildRequest() {
		// setRequest must be called first; with a null request the field access throws
		// NullPointerException.
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(request.typeId);
		buffer.writeInt(request.count);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
