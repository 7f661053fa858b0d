package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Cancels the queued study of a tech (4003); the reply carries only the state.
 */
public class ResearchCancelRequest extends NetCommand {
	private int techId;

	public ResearchCancelRequest() {
		protocolId = 4003;
	}

	public void execute(int techId) {
		this.techId = techId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(techId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
