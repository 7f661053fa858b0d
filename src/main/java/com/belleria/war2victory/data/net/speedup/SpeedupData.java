/*
 * Reads two end times from reply 8022, no-war first and protection second; on any state but 1,
 * both keep their previous values.
 */
package com.belleria.war2victory.data.net.speedup;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * End times of the no-war and the protection buffs (8022).
 */
public class SpeedupData extends NetCommand {
	public long noWarEndTime;
	public long protectEndTime;

	public SpeedupData() {
		protocolId = 8022;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		noWarEndTime = buffer.readLong();
		protectEndTime = buffer.readLong();
	}
}
