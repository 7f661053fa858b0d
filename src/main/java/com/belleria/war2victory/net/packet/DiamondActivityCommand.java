package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class DiamondActivityCommand extends NetCommand {

	public DiamondActivityCommand() {
		protocolId = 22007;
	}

	private int slotIndex;

	public void setActivityId(int slotIndex) {
		this.slotIndex = slotIndex;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(slotIndex);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
}
