package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks for one page of the city info by its mode (5013).
 */
public class ICityInfoProcotol extends NetCommand {
	private int mode;

	public ICityInfoProcotol() {
		protocolId = 5013;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(mode);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
