/*
 * Sends an item id and a building id under protocol id 17010 and reads nothing back.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses a speed-up item on a building (17010).
 */
public class SpeedUpCommand extends NetCommand {
	private int itemId;
	private long id;

	public SpeedUpCommand() {
		protocolId = 17010;
	}

	public void send(int itemId, long id) {
		this.itemId = itemId;
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// The int item id goes before the long id; swapping them would change the bytes the server
		// reads.
		buffer.writeInt(itemId);
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
