/*
 * Sends the activity id as one int after the base request and reads no reply body. An id that was
 * never set goes out as 0, the int default.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Claims the reward of a union activity (5056).
 */
public class ActivityRewardCommand extends NetCommand {
	private int activityId;

	public ActivityRewardCommand() {
		protocolId = 5056;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(activityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
