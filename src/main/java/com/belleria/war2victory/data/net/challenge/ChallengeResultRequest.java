/*
 * Sends a challenge id under protocol id 18006. A successful reply holds a result byte followed
 * either by a deployment record or by a message.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 查看挑战结果；resultCode 为1时带回己方布阵，否则带回提示文字
 */
public class ChallengeResultRequest extends NetCommand {
	public int resultCode;
	public String message;
	public ChallengeInfo challengeInfo;
	private long challengeId;

	public ChallengeResultRequest() {
		this.protocolId = 18006;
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
		if (stateCode == 1) {
			resultCode = buffer.readByte();
			// Each reply sets only one of challengeInfo and message, and the other keeps any
			// earlier value.
			if (resultCode == 1) {
				challengeInfo = ChallengeInfo.readDeploy(buffer);
			} else {
				message = buffer.readString();
			}
		}
	}
}
