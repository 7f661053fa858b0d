package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Cost groups of an attack (8020); each group lists its costs.
 */
public class ArmyResponse extends NetCommand {
	public ArrayList<Group> groups = new ArrayList<Group>();

	public ArmyResponse() {
		protocolId = 8020;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		groups.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			Group group = new Group();
			int costs = buffer.readInt();
			for (int j = 0; j < costs; j++) {
				Cost cost = new Cost();
				cost.type = buffer.readInt();
				cost.amount = buffer.readInt();
				group.costs.add(cost);
			}
			groups.add(group);
		}
	}

	public static class Group {
		public ArrayList<Cost> costs = new ArrayList<Cost>();
	}

	public static class Cost {
		public int type;
		public int amount;
	}
}
