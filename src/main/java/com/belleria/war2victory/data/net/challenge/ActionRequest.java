package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 查询当前挑战状态；回复带回当前挑战编号
 */
public class ActionRequest extends NetCommand {
	public long challengeId;
	private int action;

	public ActionRequest() {
		this.protocolId = 18005;
	}

	public void setChallengeId(long challengeId) {
		this.challengeId = challengeId;
	}

	public void setAction(int action) {
		this.action = action;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(challengeId);
		buffer.writeInt(action);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			challengeId = buffer.readLong();
		}
	}
}
