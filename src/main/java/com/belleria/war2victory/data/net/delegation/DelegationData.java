/*
 * Reads the player's standing orders: on success it clears items, reads a count, and builds one
 * DelegationItem per entry from the buffer.
 */
package com.belleria.war2victory.data.net.delegation;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's standing orders (19005).
 */
public class DelegationData extends NetCommand {
	public int count;
	public List<DelegationItem> items = new ArrayList<DelegationItem>();

	public DelegationData() {
		protocolId = 19005;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// A failed reply skips this, leaving both count and items as before.
		items.clear();
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			items.add(new DelegationItem(buffer));
		}
	}
}
