/*
 * Sends a start time and an end time as two longs, in that order. setTimeRange stores them, and
 * the reply is not read.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Speeds up the training between two times (3003).
 */
public class SpeedUpRequest extends NetCommand {
	private long startTime;
	private long endTime;

	public SpeedUpRequest() {
		protocolId = 3003;
	}

	/**
	 * The pair is written as given. The code neither checks nor swaps the order of the start and
	 * end.
	 */
	public void setTimeRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(startTime);
		buffer.writeLong(endTime);
		return buffer;
	}

	/**
	 * The reply body is ignored.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
