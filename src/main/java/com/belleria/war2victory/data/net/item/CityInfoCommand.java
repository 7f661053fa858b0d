package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Occupies the area at x, y in the given mode; the reply holds the city's position.
 */
public class CityInfoCommand extends NetCommand {

	private int mode;

	public int x;
	public int y;

	public CityInfoCommand() {
		protocolId = 2004;
	}

	public void send(int mode, int x, int y) {
		this.mode = mode;
		this.x = x;
		this.y = y;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(mode);
		buffer.writeInt(x);
		buffer.writeInt(y);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			x = buffer.readInt();
			y = buffer.readInt();
		}
	}
}
