package com.belleria.war2victory.data.net;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A protocol whose request has no body and whose reply callers read only the state of.
 */
public class PlainCommand extends NetCommand {

	public PlainCommand(int id) {
		this.protocolId = id;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
