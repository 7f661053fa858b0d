/*
 * Sends protocol 11002 with an officer id and decodes the reply into a new Officer on state 1.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The full record of one officer.
 */
public class OfficerInfo extends NetCommand {

	private long officerId;

	public Officer officer = new Officer();

	public OfficerInfo() {
		protocolId = 11002;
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
		// Other states leave officer unchanged, an unfilled Officer before the first success.
		if (stateCode == 1) {
			officer = new Officer();
			officer.read(buffer);
		}
	}
}
