/*
 * Receives the player's trades under protocol 16001 as a count followed by that many BourseItem
 * records.
 */
package com.belleria.war2victory.data.net.bourse;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's own trades.
 */
public class BourseInfo extends NetCommand {

	public int tradeCount;
	public ArrayList<BourseItem> trades = new ArrayList<BourseItem>();

	public BourseInfo() {
		protocolId = 16001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		tradeCount = buffer.readInt();
		// trades is replaced rather than cleared, so earlier references keep the previous list.
		trades = new ArrayList<BourseItem>();
		for (int i = 0; i < tradeCount; i++) {
			BourseItem item = new BourseItem();
			item.read(buffer);
			trades.add(item);
		}
	}
}
