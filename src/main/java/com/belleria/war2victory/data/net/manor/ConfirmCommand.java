/*
 * setArgs must run before buildRequest, or both ints go out as 0. The id is written before the
 * mode, after whatever the base request already holds.
 */
package com.belleria.war2victory.data.net.manor;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends an id and a mode (14032); the reply is a result and its message.
 */
public class ConfirmCommand extends NetCommand {
	private int id;
	private int mode;
	public byte result;
	public String message;

	public ConfirmCommand() {
		protocolId = 14032;
	}

	public void setArgs(int id, int mode) {
		this.id = id;
		this.mode = mode;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		buffer.writeInt(mode);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any stateCode other than 1 leaves result and message as they were. A failed reply
		// therefore keeps the values of an earlier reply, or 0 and null on first use.
		if (stateCode != 1) {
			return;
		}
		result = buffer.readByte();
		message = buffer.readString();
	}
}
