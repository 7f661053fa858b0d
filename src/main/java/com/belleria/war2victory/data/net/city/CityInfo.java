/*
 * Reads six values for the current city from a 2027 reply in a fixed order: three ints, two trend
 * bytes, then an int.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Morale, grievance, tax rate and their trends for the current city (2027).
 */
public class CityInfo extends NetCommand {
	public int morale;
	public int grievance;
	public int taxRate;
	public byte populationTrend;
	public byte moraleTrend;
	public int placateCost;

	public CityInfo() {
		protocolId = 2027;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On any state but 1, nothing is read and the fields keep their earlier values.
		if (stateCode != 1) {
			return;
		}
		morale = buffer.readInt();
		grievance = buffer.readInt();
		taxRate = buffer.readInt();
		// The two trends are single bytes, read between the tax rate and the placate cost.
		populationTrend = buffer.readByte();
		moraleTrend = buffer.readByte();
		placateCost = buffer.readInt();
	}
}
