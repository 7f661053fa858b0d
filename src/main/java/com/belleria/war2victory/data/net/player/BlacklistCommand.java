package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Adds a player to the blacklist, named by his id or by the id of one of his cities.
 */
public class BlacklistCommand extends NetCommand {

	private byte targetKind;
	private long targetId;

	public BlacklistCommand() {
		protocolId = 1012;
	}

	public void setPlayerId(long playerId) {
		this.targetKind = 0;
		this.targetId = playerId;
	}

	public void setTargetId(long cityId) {
		this.targetKind = 1;
		this.targetId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(targetKind);
		buffer.writeLong(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
