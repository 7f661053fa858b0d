/*
 * Protocol 12004 always writes two longs, officer first and medal second. setParams sets both.
 * setOfficerId clears the medal, so an id left from an earlier setParams call is not resent.
 */
package com.belleria.war2victory.data.net.medal;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Pins a medal on the officer. Set with the officer alone, medal id 0 is sent.
 */
public class WearMedalCommand extends NetCommand {

	private long officerId;
	private long medalId;

	public WearMedalCommand() {
		protocolId = 12004;
	}

	public void setParams(long officerId, long medalId) {
		this.officerId = officerId;
		this.medalId = medalId;
	}

	/**
	 * Whichever setter is called last decides the medal id that buildRequest writes.
	 */
	public void setOfficerId(long officerId) {
		this.officerId = officerId;
		this.medalId = 0;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		buffer.writeLong(medalId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
