/*
 * Sends protocol 16004 with the same layout as the confirm request 16003: four int amounts stored
 * by setParams and written in order by buildRequest, with no reply body read.
 */
package com.belleria.war2victory.data.net.role;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Exchanges the four resource amounts.
 */
public class RoleSubmitCommand extends NetCommand {

	private int firstAmount;
	private int secondAmount;
	private int thirdAmount;
	private int fourthAmount;

	public RoleSubmitCommand() {
		protocolId = 16004;
	}

	public void setParams(int firstAmount, int secondAmount, int thirdAmount, int fourthAmount) {
		this.firstAmount = firstAmount;
		this.secondAmount = secondAmount;
		this.thirdAmount = thirdAmount;
		this.fourthAmount = fourthAmount;
	}

	@Override
	public NetBuffer buildRequest() {
		// The four amounts follow the base request in the same order that setParams takes them, so
		// the server reads them by position.
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(firstAmount);
		buffer.writeInt(secondAmount);
		buffer.writeInt(thirdAmount);
		buffer.writeInt(fourthAmount);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
