/*
 * Sends one trade id as a long under protocol 16002 and reads no reply body.
 */
package com.belleria.war2victory.data.net.bourse;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Withdraws one of the player's trades.
 */
public class BourseCancelRequest extends NetCommand {

	private long tradeId;

	public BourseCancelRequest() {
		protocolId = 16002;
	}

	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(tradeId);
		return buffer;
	}

	/**
	 * The outcome shows only through stateCode, which this class does not set.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
