/*
 * Sends one present id as a long under protocol 5052 and reads no reply body.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 领取一个军团礼包
 */
public class ReceivePresentRequest extends NetCommand {
	private long presentId;

	public ReceivePresentRequest() {
		this.protocolId = 5052;
	}

	public void setPresentId(long presentId) {
		this.presentId = presentId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(presentId);
		return buffer;
	}

	/**
	 * Success or failure shows only in stateCode, which is set outside this class.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
