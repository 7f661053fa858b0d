/*
 * Writes the officer id as a long after the base request contents and parses nothing from the
 * reply. An id that was never set goes out as 0, and success shows only through the inherited
 * state code.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Raises the officer one level once its exp has reached maxExp.
 */
public class OfficerUpgradeCommand extends NetCommand {
	private long officerId;

	public OfficerUpgradeCommand() {
		protocolId = 11005;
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
