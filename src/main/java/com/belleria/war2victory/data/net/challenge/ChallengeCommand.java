/*
 * Sends the target player's id under protocol id 18001 and reads nothing from the reply; the id is
 * 0 unless setTargetId runs before buildRequest.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 向一名玩家发起挑战
 */
public class ChallengeCommand extends NetCommand {
	private long targetId;

	public ChallengeCommand() {
		this.protocolId = 18001;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
