/*
 * Sends a challenge id under protocol id 18009 and reads a result byte. Only a result of 1 is
 * followed by a deployment record, which ChallengeInfo.readDeploy decodes.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 查看对方的布阵；结果为1时才带回布阵
 */
public class ChallengeViewRequest extends NetCommand {
	private long challengeId;
	private int result;
	private ChallengeInfo deployInfo;

	public ChallengeViewRequest() {
		this.protocolId = 18009;
	}

	public void setChallengeId(long challengeId) {
		this.challengeId = challengeId;
	}

	public int getResult() {
		return result;
	}

	public ChallengeInfo getDeployInfo() {
		return deployInfo;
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
			result = buffer.readByte();
			// For any other result deployInfo is left untouched, so getDeployInfo is meaningful
			// only when getResult returns 1.
			if (result == 1) {
				deployInfo = ChallengeInfo.readDeploy(buffer);
			}
		}
	}
}
