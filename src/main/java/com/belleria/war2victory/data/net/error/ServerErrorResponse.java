package com.belleria.war2victory.data.net.error;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 1003, sent by the server when it ends the session.
 */
public class ServerErrorResponse extends NetCommand {
	public String message;

	public ServerErrorResponse() {
		protocolId = 1003;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		message = stateCode == -1 ? errorMessage : buffer.readString();
	}
}
