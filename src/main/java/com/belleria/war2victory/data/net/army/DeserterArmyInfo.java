/*
 * Sends one recall id under protocol 3011. When stateCode is 1, it reads the group's type, size
 * and power, gold and gem rates with a shared divisor, caps, durations, owned amounts and a gem
 * recall state byte.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Recall terms of one deserter group (3011): its size and power, the gold and gem rates, caps,
 * durations and what the player owns.
 */
public class DeserterArmyInfo extends NetCommand {
	public long recallId;
	public int armyType;
	public long armyCount;
	public long armyPower;
	public int goldRate;
	public int gemRate;
	public int rateDivisor;
	public long goldCap;
	public long gemCap;
	public int goldDuration;
	public int gemDuration;
	public long goldOwned;
	public long gemOwned;
	public byte gemRecallState;

	public DeserterArmyInfo() {
		protocolId = 3011;
	}

	public void setRecallId(long recallId) {
		this.recallId = recallId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(recallId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// recallId is not read back, so it stays the id that was sent. The reads below must keep
		// this exact order and width.
		armyType = buffer.readInt();
		armyCount = buffer.readLong();
		armyPower = buffer.readLong();
		goldRate = buffer.readInt();
		gemRate = buffer.readInt();
		// rateDivisor is read alongside both rates; nothing in this class applies it.
		rateDivisor = buffer.readInt();
		goldCap = buffer.readLong();
		gemCap = buffer.readLong();
		goldDuration = buffer.readInt();
		gemDuration = buffer.readInt();
		goldOwned = buffer.readLong();
		gemOwned = buffer.readLong();
		gemRecallState = buffer.readByte();
	}
}
