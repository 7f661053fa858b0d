/*
 * Sends an attack stratagem start with a state, tile coordinates and a remaining time, and on
 * success reads back a message and a new remaining time.
 */
package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts an attack stratagem on a tile (23004); the reply is a message and the cooldown left.
 */
public class AttackCooldownCommand extends NetCommand {
	private int state;
	private int targetX;
	private int targetY;
	private long remainingTime;
	private String message;

	public AttackCooldownCommand() {
		protocolId = 23004;
	}

	public void start(int state, int targetX, int targetY, long remainingTime) {
		this.state = state;
		this.targetX = targetX;
		this.targetY = targetY;
		this.remainingTime = remainingTime;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Before a reply this returns the value given to start; after a success it returns the
	 * server's value.
	 */
	public long getRemainingTime() {
		return remainingTime;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(state);
		buffer.writeInt(targetX);
		buffer.writeInt(targetY);
		buffer.writeLong(remainingTime);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// A failed reply leaves message null or unchanged, and leaves remainingTime at the value
		// sent.
		if (stateCode == 1) {
			message = buffer.readString();
			remainingTime = buffer.readLong();
		}
	}
}
