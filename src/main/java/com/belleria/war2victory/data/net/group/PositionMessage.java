/*
 * Appoints a member to a position under protocol 5027: setPosition stores the player id and the
 * position byte, buildRequest writes the long then the byte, and the reply is ignored.
 */
package com.belleria.war2victory.data.net.group;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 任命成员职位：成员编号与职位
 */
public class PositionMessage extends NetCommand {
	private long playerId;
	private byte position;

	public PositionMessage() {
		this.protocolId = 5027;
	}

	public void setPosition(long playerId, byte position) {
		this.playerId = playerId;
		this.position = position;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(playerId);
		buffer.writeByte(position);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
