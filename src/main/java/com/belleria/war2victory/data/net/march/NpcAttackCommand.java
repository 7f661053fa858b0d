/*
 * send keeps the AmbushParam. buildRequest writes the officer (long), treasure (int) and target
 * (long), then a byte count followed by one byte id and int amount per army. The reply body is not
 * read.
 */
package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.AmbushParam;
import com.belleria.war2victory.network.buffer.NetBuffer;


/**
 * Sends armies to ambush a target (19012).
 */
public class NpcAttackCommand extends NetCommand {
	private AmbushParam param;

	public NpcAttackCommand() {
		protocolId = 19012;
	}

	public void send(AmbushParam param) {
		this.param = param;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(param.officerId);
		buffer.writeInt(param.treasureId);
		buffer.writeLong(param.targetId);
		buffer.writeByte(param.armyCount);
		// Both arrays must hold at least armyCount entries or indexing throws
		// ArrayIndexOutOfBoundsException. A null param throws NullPointerException before this
		// point.
		for (int i = 0; i < param.armyCount; i++) {
			buffer.writeByte(param.armyIds[i]);
			buffer.writeInt(param.armyAmounts[i]);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
