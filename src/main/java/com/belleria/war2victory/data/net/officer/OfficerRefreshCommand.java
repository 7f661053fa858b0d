/*
 * Sends one int skill slot index after the base request contents and ignores the reply body. If
 * setSkillIndex is not called before buildRequest, slot 0 (the int default) is sent.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Forgets the officer skill in the given slot.
 */
public class OfficerRefreshCommand extends NetCommand {

	private int skillIndex;

	public OfficerRefreshCommand() {
		protocolId = 11048;
	}

	public void setSkillIndex(int skillIndex) {
		this.skillIndex = skillIndex;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(skillIndex);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
