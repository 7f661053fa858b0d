/*
 * Sends one challenge id under protocol id 18012 and reads nothing from the reply; setChallengeId
 * must come before buildRequest, or 0 is written.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 结算挑战前请求其详情
 */
public class ChallengeDetailRequest extends NetCommand {
	private long challengeId;

	public ChallengeDetailRequest() {
		this.protocolId = 18012;
	}

	public void setChallengeId(long challengeId) {
		this.challengeId = challengeId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(challengeId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
