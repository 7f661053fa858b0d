/*
 * Uses the inherited buildRequest unchanged. When stateCode is 1, it reads capacity and then the
 * four percents as ints, in the order food, oil, steel, mineral.
 */
package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Storehouse capacity and the percent kept for food, oil, steel and mineral (2014).
 */
public class StorehouseData extends NetCommand {
	public int capacity;
	public int food;
	public int oil;
	public int steel;
	public int mineral;

	public StorehouseData() {
		protocolId = 2014;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		capacity = buffer.readInt();
		food = buffer.readInt();
		oil = buffer.readInt();
		steel = buffer.readInt();
		mineral = buffer.readInt();
	}
}
