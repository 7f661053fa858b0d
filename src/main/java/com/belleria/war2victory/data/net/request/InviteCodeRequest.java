package com.belleria.war2victory.data.net.request;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Game server protocol 1019: the invite code asked for before the first login.
 */
public class InviteCodeRequest extends NetCommand {
	private String code;

	public InviteCodeRequest() {
		protocolId = 1019;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(code);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
