/*
 * send only stores the ExpeditionParam. buildRequest then writes its fields in a fixed order: the
 * officer as a long, eleven ints, a byte count with one byte id and int amount per army, and seven
 * trailing ints. The reply body is not read.
 */
package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.ExpeditionParam;
import com.belleria.war2victory.network.buffer.NetBuffer;


/**
 * Sends armies on a march (19003).
 */
public class MarchCommand extends NetCommand {
	private ExpeditionParam param;

	public MarchCommand() {
		protocolId = 19003;
	}

	/**
	 * Must be called before buildRequest; otherwise param is null and reading its fields throws
	 * NullPointerException.
	 */
	public void send(ExpeditionParam param) {
		this.param = param;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(param.officerId);
		buffer.writeInt(param.treasureId);
		buffer.writeInt(param.targetX);
		buffer.writeInt(param.targetY);
		buffer.writeInt(param.targetLevel);
		buffer.writeInt(param.marchType);
		buffer.writeInt(param.marchId);
		buffer.writeInt(param.fromX);
		buffer.writeInt(param.fromY);
		buffer.writeInt(param.mode);
		buffer.writeInt(param.option);
		buffer.writeInt(param.flag);
		// The arrays must hold at least armyCount entries. For example, armyCount 2 writes byte 2,
		// then id0, amount0, id1, amount1. A count of 0 or a negative byte writes no pairs.
		buffer.writeByte(param.armyCount);
		for (int i = 0; i < param.armyCount; i++) {
			buffer.writeByte(param.armyIds[i]);
			buffer.writeInt(param.armyAmounts[i]);
		}
		buffer.writeInt(param.cavalryCount);
		buffer.writeInt(param.infantryCount);
		buffer.writeInt(param.archerCount);
		buffer.writeInt(param.siegeCount);
		buffer.writeInt(param.navyCount);
		buffer.writeInt(param.extraAmount);
		buffer.writeInt(param.extraBonus);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
