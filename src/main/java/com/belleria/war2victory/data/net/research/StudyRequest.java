/*
 * Builds the 4002 request that starts a study: execute stores the tech id and a type byte,
 * buildRequest writes them after the base request, and the reply body is not read, so only its
 * state is left.
 */
package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Starts the study of a tech (4002); the reply carries only the state.
 */
public class StudyRequest extends NetCommand {
	private int techId;
	private byte type;

	public StudyRequest() {
		protocolId = 4002;
	}

	public void execute(int techId, byte type) {
		this.techId = techId;
		this.type = type;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(techId);
		buffer.writeByte(type);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
