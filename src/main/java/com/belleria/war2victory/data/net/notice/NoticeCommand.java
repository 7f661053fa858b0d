package com.belleria.war2victory.data.net.notice;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Pushed when the union war opens; it carries nothing but its arrival.
 */
public class NoticeCommand extends NetCommand {

	public NoticeCommand() {
		protocolId = 26009;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
