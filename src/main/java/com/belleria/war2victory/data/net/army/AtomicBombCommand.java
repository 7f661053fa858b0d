/*
 * Sends an item id and a target tile under protocol 8023. When stateCode is 1, the tile in the
 * reply replaces the one sent.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Drops a bomb item on a tile (8023); the reply is the tile hit.
 */
public class AtomicBombCommand extends NetCommand {
	private int itemId;
	public int targetX;
	public int targetY;

	public AtomicBombCommand() {
		protocolId = 8023;
	}

	/**
	 * targetX and targetY serve as both request and result, so after a reply with any other state
	 * code they still hold the requested tile.
	 */
	public void setTarget(int itemId, int targetX, int targetY) {
		this.itemId = itemId;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		buffer.writeInt(targetX);
		buffer.writeInt(targetY);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			targetX = buffer.readInt();
			targetY = buffer.readInt();
		}
	}
}
