/*
 * Protocol 12002 carries only the officer id as a long after the base request. The reply body is
 * not read, so no new bar size comes back through this command.
 */
package com.belleria.war2victory.data.net.medal;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Buys one more slot on the officer's medal bar.
 */
public class ExpandMedalBarCommand extends NetCommand {

	private long officerId;

	public ExpandMedalBarCommand() {
		protocolId = 12002;
	}

	public void setOfficerId(long officerId) {
		this.officerId = officerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
