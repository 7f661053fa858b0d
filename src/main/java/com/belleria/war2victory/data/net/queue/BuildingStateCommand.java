/*
 * Sends one state byte to the server and reads nothing from the reply. Call setState before the
 * request is built, since an unset state goes out as 0.
 */
package com.belleria.war2victory.data.net.queue;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sets the state of the queue (5048).
 */
public class BuildingStateCommand extends NetCommand {
	private byte state;

	public BuildingStateCommand() {
		protocolId = 5048;
	}

	public void setState(byte state) {
		this.state = state;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(state);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
