/*
 * Sends one present id as a long under protocol 5053 and reads no reply body.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 删除一个已领取或已过期的军团礼包
 */
public class DeletePresentRequest extends NetCommand {
	private long presentId;

	public DeletePresentRequest() {
		this.protocolId = 5053;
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
	 * The outcome is known only through stateCode, which this class never sets itself.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
