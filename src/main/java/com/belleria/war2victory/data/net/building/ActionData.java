/*
 * Sends one int action type under protocol id 2019 and reads nothing back; setActionType must run
 * before buildRequest, or the default 0 is sent.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends one city action (2019) by its type.
 */
public class ActionData extends NetCommand {
	private int actionType;

	public ActionData() {
		protocolId = 2019;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(actionType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
