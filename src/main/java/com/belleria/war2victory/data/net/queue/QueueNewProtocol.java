package com.belleria.war2victory.data.net.queue;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Tells which queue got a new entry (20001).
 */
public class QueueNewProtocol extends NetCommand {
	public byte type;

	public QueueNewProtocol() {
		protocolId = 20001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		type = buffer.readByte();
	}
}
