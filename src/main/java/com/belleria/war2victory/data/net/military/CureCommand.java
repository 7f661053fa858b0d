/*
 * setCureData stores a type byte, a cost and the armies. buildRequest writes the byte, the cost
 * and the list size, then an armyId and count int pair for each ArmyCount. The reply body is not
 * read.
 */
package com.belleria.war2victory.data.net.military;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * Cures wounded armies (3014): type 0 for free, type 1 for the gold cost.
 */
public class CureCommand extends NetCommand {
	private byte type;
	private int cost;
	private List<ArmyCount> armies = new ArrayList<ArmyCount>();

	public CureCommand() {
		protocolId = 3014;
	}

	public void setCureData(byte type, int cost, List<ArmyCount> armies) {
		this.type = type;
		this.cost = cost;
		// The caller's list is kept, not copied, so changing it before buildRequest changes what
		// is sent. Passing null makes buildRequest throw NullPointerException.
		this.armies = armies;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(type);
		buffer.writeInt(cost);
		buffer.writeInt(armies.size());
		for (int i = 0; i < armies.size(); i++) {
			buffer.writeInt(armies.get(i).armyId);
			buffer.writeInt(armies.get(i).count);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
