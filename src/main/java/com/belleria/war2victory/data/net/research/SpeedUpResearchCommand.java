package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Uses a speed-up item on a research queue entry (4005); the reply is the time left.
 */
public class SpeedUpResearchCommand extends NetCommand {
	private int itemId;
	private long id;
	public long remainingTime;

	public SpeedUpResearchCommand() {
		protocolId = 4005;
	}

	public void execute(int itemId, long id) {
		this.itemId = itemId;
		this.id = id;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(itemId);
		buffer.writeLong(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			remainingTime = buffer.readLong();
		}
	}
}
