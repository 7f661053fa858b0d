package com.belleria.war2victory.data.net.error;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 26002, pushed: an error text and the target to open after it.
 */
public class ErrorCommand extends NetCommand {
	public String message;
	public int targetId;

	public ErrorCommand() {
		protocolId = 26002;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == -1) {
			message = errorMessage;
		} else {
			message = buffer.readString();
		}
		targetId = buffer.readInt();
	}
}
