/*
 * Writes buy request 7001 from a BuyRequest set beforehand: item id, count, slot, a flag byte and
 * an extra string; the reply body is not read.
 */
package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Buys an item with diamonds. State -2 means the diamonds do not suffice.
 */
public class BuyCommand extends NetCommand {

	private BuyRequest request;

	public BuyCommand() {
		protocolId = 7001;
	}

	public void setRequest(BuyRequest request) {
		this.request = request;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(request.itemId);
		buffer.writeInt(request.count);
		buffer.writeInt(request.slot);
		buffer.writeByte(request.flag);
		// A null extra is sent as an empty string, so the string field is always written.
		buffer.writeString(request.extra == null ? "" : request.extra);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
