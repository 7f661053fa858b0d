package com.belleria.war2victory.data.net.manor;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Orders an amount of one entry (14002).
 */
public class OrderCommand extends NetCommand {
	private long orderId;
	private int amount;

	public OrderCommand() {
		protocolId = 14002;
	}

	public void setOrder(long orderId, int amount) {
		this.orderId = orderId;
		this.amount = amount;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(orderId);
		buffer.writeInt(amount);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
