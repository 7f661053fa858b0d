/*
 * Sends the group's setting for allied garrisons (protocol 5036) as one byte, and reads nothing
 * from the reply.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 设置是否接受盟军驻扎：1接受，-1不接受
 */
public class AllyAcceptCommand extends NetCommand {
	private byte accept;

	public AllyAcceptCommand() {
		this.protocolId = 5036;
	}

	/**
	 * The byte goes out as given: 1 accepts and -1 refuses.
	 */
	public void setAccept(byte accept) {
		this.accept = accept;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(accept);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
