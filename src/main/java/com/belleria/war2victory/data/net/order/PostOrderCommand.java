/*
 * Sends a five-field order after the base request: resource type and isAll as single bytes around
 * three ints (quantity, units and rate). setOrder sets all five at once, and the reply body is not
 * read.
 */
package com.belleria.war2victory.data.net.order;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Puts a sell order on the bourse.
 */
public class PostOrderCommand extends NetCommand {

	private byte resourceType;
	private int quantity;
	private int units;
	private int rate;
	private byte isAll;

	public PostOrderCommand() {
		protocolId = 16005;
	}

	public void setOrder(byte resourceType, int quantity, int units, int rate, byte isAll) {
		this.resourceType = resourceType;
		this.quantity = quantity;
		this.units = units;
		this.rate = rate;
		this.isAll = isAll;
	}

	@Override
	public NetBuffer buildRequest() {
		// The byte, int, int, int, byte sequence is fixed here, and moving any write would shift
		// every field after it.
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(resourceType);
		buffer.writeInt(quantity);
		buffer.writeInt(units);
		buffer.writeInt(rate);
		buffer.writeByte(isAll);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
