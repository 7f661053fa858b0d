/*
 * Asks to leave the current group (protocol 5005), sending only the base request and ignoring the
 * reply body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 退出所在军团
 */
public class ExitGroupCommand extends NetCommand {

	public ExitGroupCommand() {
		this.protocolId = 5005;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
