/*
 * Protocol 12003 writes the officer id and then the medal id, both as longs, after the base
 * request. setParams must run first or both go out as 0. The reply body is not read.
 */
package com.belleria.war2victory.data.net.medal;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Takes a medal off the officer.
 */
public class TakeOffMedalCommand extends NetCommand {

	private long officerId;
	private long medalId;

	public TakeOffMedalCommand() {
		protocolId = 12003;
	}

	public void setParams(long officerId, long medalId) {
		this.officerId = officerId;
		this.medalId = medalId;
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
