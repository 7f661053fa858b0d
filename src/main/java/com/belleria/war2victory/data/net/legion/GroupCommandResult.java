/*
 * Sends protocol 14007 with the target id from setTargetId as an int.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 军团在空地上建造建筑：成功时返回提示与新建筑编号，失败时返回错误文字
 */
public class GroupCommandResult extends NetCommand {
	public String resultText;
	public String message;
	public int buildingId;
	private int targetId;

	public GroupCommandResult() {
		this.protocolId = 14007;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(targetId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// resultText and buildingId are set only on state 1, and message only on other states.
		// Neither branch clears the other's fields, so a reused command can hold both.
		if (stateCode == 1) {
			resultText = buffer.readString();
			buildingId = buffer.readInt();
		} else {
			message = errorMessage;
		}
	}
}
