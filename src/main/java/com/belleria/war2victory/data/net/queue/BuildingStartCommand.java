/*
 * Sends one queue entry id to the server and reads nothing from the reply. Call setId before the
 * request is built, or the default id of 0 is sent.
 */
package com.belleria.war2victory.data.net.queue;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts the queue entry with this id (5047).
 */
public class BuildingStartCommand extends NetCommand {
	private long id;

	public BuildingStartCommand() {
		protocolId = 5047;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
