package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class CollectionCommand extends NetCommand {

	public CollectionCommand() {
		protocolId = 15008;
	}

	public int result;
	public String resultMessage;
	private int params;
	private int target;

	public void setParams(int params) {
		this.params = params;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(params);
		buffer.writeInt(target);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		result = buffer.readInt();
		resultMessage = buffer.readString();
	}
}
