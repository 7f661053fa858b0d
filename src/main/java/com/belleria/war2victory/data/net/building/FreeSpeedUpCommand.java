/*
 * Sends one building id under protocol id 17013 and reads nothing back.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses the free speed-up on a building (17013).
 */
public class FreeSpeedUpCommand extends NetCommand {
	private long id;

	public FreeSpeedUpCommand() {
		protocolId = 17013;
	}

	/**
	 * Despite its name, send only stores the id; the write happens later, in buildRequest.
	 */
	public void send(long id) {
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
