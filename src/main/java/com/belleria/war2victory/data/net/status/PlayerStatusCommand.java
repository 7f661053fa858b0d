/*
 * Parses reply 8020 into status groups: a group count, then for each group its type, an item
 * count, and that many items of id, level, name, remaining time and cost.
 */
package com.belleria.war2victory.data.net.status;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Protocol 8020: the player's status groups, each a list of timed items.
 */
public class PlayerStatusCommand extends NetCommand {
	public int groupCount;
	public ArrayList<StatusGroup> groups = new ArrayList<StatusGroup>();

	public PlayerStatusCommand() {
		protocolId = 8020;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		ArrayList<StatusGroup> list = new ArrayList<StatusGroup>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			StatusGroup group = new StatusGroup();
			group.type = buffer.readInt();
			group.itemCount = buffer.readInt();
			// The inner loop runs to each group's own item count, so all items of one group are
			// read before the next group's type.
			for (int j = 0; j < group.itemCount; j++) {
				StatusItem item = new StatusItem();
				item.id = buffer.readInt();
				item.level = buffer.readInt();
				item.name = buffer.readString();
				item.remaining = buffer.readLong();
				item.cost = buffer.readInt();
				group.items.add(item);
			}
			list.add(group);
		}
		groups = list;
		groupCount = count;
	}
}
