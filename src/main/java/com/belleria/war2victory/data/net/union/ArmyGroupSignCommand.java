/*
 * Toggles sign-up for the group battle (protocol 5050) with no extra request body, and reads back
 * the resulting sign-up state.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 报名或取消报名军团战，返回报名后的状态
 */
public class ArmyGroupSignCommand extends NetCommand {
	public boolean signedUp;

	public ArmyGroupSignCommand() {
		this.protocolId = 5050;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// Only a byte of exactly 1 counts as signed up.
			signedUp = buffer.readByte() == 1;
		}
	}
}
