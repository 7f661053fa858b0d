/*
 * Sends one player id as a long under protocol 1021 and reads no reply body.
 */
package com.belleria.war2victory.data.net.blacklist;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Takes one player off the blacklist.
 */
public class RemoveBlacklistRequest extends NetCommand {

	private long targetId;

	public RemoveBlacklistRequest() {
		protocolId = 1021;
	}

	/**
	 * The boxed argument is unboxed into the long field, so passing null throws
	 * NullPointerException.
	 */
	public void setTargetId(Long targetId) {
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
