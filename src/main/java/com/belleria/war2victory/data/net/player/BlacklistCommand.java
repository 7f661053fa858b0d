package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Adds a player to the blacklist.
 */
public class BlacklistCommand extends NetCommand {

	private long targetId;

	public BlacklistCommand() {
		protocolId = 1012;
	}

	public void setPlayerId(long playerId) {
		this.targetId = playerId;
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
