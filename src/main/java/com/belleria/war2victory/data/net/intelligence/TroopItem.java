package com.belleria.war2victory.data.net.intelligence;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A troop type and its amount in an army.
 */
public class TroopItem {
	public int troopId;
	public long amount;

	public TroopItem(NetBuffer buffer) {
		troopId = buffer.readInt();
		amount = buffer.readLong();
	}
}
