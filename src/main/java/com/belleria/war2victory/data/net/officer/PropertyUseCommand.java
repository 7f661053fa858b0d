package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses a attribute-point item on the officer. Sent first with confirm 0; state 2 asks the player to confirm
 * with message, and the request is then sent again with confirm 1.
 */
public class PropertyUseCommand extends NetCommand {

	private long officerId;
	private byte confirm;

	public String message;

	public PropertyUseCommand() {
		protocolId = 11008;
	}

	public void prepare(long officerId, byte confirm) {
		this.officerId = officerId;
		this.confirm = confirm;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		buffer.writeByte(confirm);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 2) {
			message = buffer.readString();
		}
	}
}
