/*
 * Sends protocol 4008 with the queue entry id given to execute; the reply body is not read, so
 * callers learn only the state.
 */
package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Speeds up a research queue entry, by help or at once (4008).
 */
public class ResearchHelpCommand extends NetCommand {
	private long id;

	public ResearchHelpCommand() {
		protocolId = 4008;
	}

	public void execute(long id) {
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// Until execute runs, id keeps its default 0, and 0 is what goes out.
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
