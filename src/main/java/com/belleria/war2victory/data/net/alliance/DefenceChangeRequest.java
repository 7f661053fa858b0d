/*
 * Sends protocol 14019 with the alliance id, mode byte and defence type, in that order, taken from
 * setChange. The reply body is never read, and fields that were never set go out as 0.
 */
package com.belleria.war2victory.data.net.alliance;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 转换防御站状态（修复为0，安稳为1）
 */
public class DefenceChangeRequest extends NetCommand {
	private int allianceId;
	private byte mode;
	private int defenceType;

	public DefenceChangeRequest() {
		this.protocolId = 14019;
	}

	public void setChange(int allianceId, byte mode, int defenceType) {
		this.allianceId = allianceId;
		this.mode = mode;
		this.defenceType = defenceType;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(allianceId);
		buffer.writeByte(mode);
		buffer.writeInt(defenceType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
