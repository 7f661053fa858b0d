/*
 * Sends one state byte under protocol 14018. When stateCode is 1, it keeps the server's
 * confirmation text in confirmMessage.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 询问改变防御状态的代价，返回供玩家确认的文字
 */
public class DefenceStateRequest extends NetCommand {
	public String confirmMessage;
	private byte state;

	public DefenceStateRequest() {
		this.protocolId = 14018;
	}

	public void setState(byte state) {
		this.state = state;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(state);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any other state code confirmMessage keeps its earlier value, which is null on a new
		// command.
		if (stateCode == 1) {
			confirmMessage = buffer.readString();
		}
	}
}
