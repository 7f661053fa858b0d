/*
 * Sends whether joining the group needs approval (protocol 5042) as a single byte, and reads
 * nothing from the reply.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 设置入团是否需要验证（1为需要）
 */
public class ApplyConditionCommand extends NetCommand {
	private byte condition;

	public ApplyConditionCommand() {
		this.protocolId = 5042;
	}

	public void setCondition(byte condition) {
		this.condition = condition;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// If setCondition was never called, the field's default 0 is written.
		buffer.writeByte(condition);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
