package com.belleria.war2victory.data.net.bourse;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Speeds up a trade. State 2 asks the player to confirm with message; the request is then sent
 * again with the confirm flag 1.
 */
public class BourseRequest extends NetCommand {

	private long tradeId;
	private byte confirm;

	public String message;

	public BourseRequest() {
		protocolId = 16008;
	}

	public void setParams(long tradeId, byte confirm) {
		this.tradeId = tradeId;
		this.confirm = confirm;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(tradeId);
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
