package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class DiamondActivityData extends NetCommand {

	public DiamondActivityData() {
		protocolId = 22027;
	}

	private int activityId;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(activityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
	}
	// TODO getDiamondInfo(int)

	public class DiamondItem {
	}
}
