package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Trains a count of one unit type in a city (2009); the reply is the count now in training.
 */
public class TrainRequest extends NetCommand {
	private long cityId;
	private int unitType;
	private int count;
	public int trainedCount;

	public TrainRequest() {
		protocolId = 2009;
	}

	public void setTrainArgs(long cityId, int unitType, int count) {
		this.cityId = cityId;
		this.unitType = unitType;
		this.count = count;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(cityId);
		buffer.writeInt(unitType);
		buffer.writeInt(count);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		trainedCount = buffer.readInt();
	}
}
