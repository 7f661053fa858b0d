/*
 * Refuses one player's request to join (protocol 5007) by sending that player's id as a long, and
 * ignores the reply body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 拒绝一名玩家的入团申请
 */
public class RefuseApplyCommand extends NetCommand {
	private long playerId;

	public RefuseApplyCommand() {
		this.protocolId = 5007;
	}

	/**
	 * Set this before the request is built, or id 0 goes out.
	 */
	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(playerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
