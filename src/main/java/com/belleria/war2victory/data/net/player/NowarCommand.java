package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Buys a truce for the given number of hours, or uses a truce item; the reply holds when it
 * ends.
 */
public class NowarCommand extends NetCommand {

	private int hours;
	private int itemId;

	public String endTime;

	public NowarCommand() {
		protocolId = 1007;
	}

	public void setHours(int hours) {
		this.hours = hours;
		this.itemId = 0;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
		this.hours = 0;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(hours);
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			endTime = buffer.readString();
		}
	}
}
