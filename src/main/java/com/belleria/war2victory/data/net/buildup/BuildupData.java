package com.belleria.war2victory.data.net.buildup;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The running bonuses (11042): type, percent and time left of each.
 */
public class BuildupData extends NetCommand {
	public ArrayList<Item> items = new ArrayList<Item>();

	public BuildupData() {
		protocolId = 11042;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		items.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			Item item = new Item();
			item.type = buffer.readInt();
			item.percent = buffer.readInt();
			item.remainingTime = buffer.readLong();
			items.add(item);
		}
	}

	public static class Item {
		public int type;
		public int percent;
		public long remainingTime;
	}
}
