/*
 * Submits a deployment under protocol id 18008. It writes the challenge id, the time limit and the
 * auto fill flag, then an int count and one armyId and amount pair per army.
 */
package com.belleria.war2victory.data.net.challenge;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交挑战的布兵：各兵种数量、限时与是否自动补兵
 */
public class ChallengeArmyRequest extends NetCommand {
	private List<DeployArmy> armies = new ArrayList<DeployArmy>();
	private long challengeId;
	private long timeout;
	private int autoFill;

	public ChallengeArmyRequest() {
		this.protocolId = 18008;
	}

	/**
	 * Keeps the given list itself, so any change made to it before buildRequest is what gets sent.
	 */
	public void send(List<DeployArmy> armies, long challengeId, long timeout, int autoFill) {
		this.armies = armies;
		this.challengeId = challengeId;
		this.timeout = timeout;
		this.autoFill = autoFill;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(challengeId);
		buffer.writeLong(timeout);
		// The cast keeps only the low 8 bits, so 1 goes out as 1 but 256 goes out as 0.
		buffer.writeByte((byte) autoFill);
		buffer.writeInt(armies.size());
		for (int i = 0; i < armies.size(); i++) {
			buffer.writeInt(armies.get(i).armyId);
			buffer.writeInt(armies.get(i).amount);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
