/*
 * Sends protocol 2017 carrying one int item id from setItemId. The reply is not parsed, so only
 * its state is available afterwards.
 */
package com.belleria.war2victory.data.net.speedup;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses an item that raises the population (2017).
 */
public class SpeedUpCommand extends NetCommand {
	private int itemId;

	public SpeedUpCommand() {
		protocolId = 2017;
	}

	/**
	 * Call before buildRequest; otherwise item id 0 is sent.
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
