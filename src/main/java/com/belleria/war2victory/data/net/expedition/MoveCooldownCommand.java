/*
 * Sends a move stratagem start with a state, a remaining time and a total. On success it reads a
 * message and a new remaining time, which replaces the one sent.
 */
package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts a move stratagem (23003); the reply is a message and the cooldown left.
 */
public class MoveCooldownCommand extends NetCommand {
	private int state;
	private long remainingTime;
	private long total;
	private String message;

	public MoveCooldownCommand() {
		protocolId = 23003;
	}

	public void start(int state, long remainingTime, long total) {
		this.state = state;
		this.remainingTime = remainingTime;
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(state);
		buffer.writeLong(remainingTime);
		buffer.writeLong(total);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any other state reads nothing, leaving message null or as before, and remainingTime as
		// last set by start or by a prior reply.
		if (stateCode == 1) {
			message = buffer.readString();
			remainingTime = buffer.readLong();
		}
	}
}
