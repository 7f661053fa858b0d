package com.belleria.war2victory.data.net.building;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Resources of the current city (2026): food, steel, oil and mineral, gold and idle workers, then
 * the capacity of each resource type of ResourceManager (food, steel, oil, mineral, nuclear
 * material, population). Every listener added is told when a reply has been read.
 */
public class BuildingCommand extends NetCommand {
	public long resource0;
	public long resource1;
	public long resource2;
	public long resource3;
	public int gold;
	public int workers;
	public final long[] capacities = new long[6];
	private final ArrayList<CommandListener> listeners = new ArrayList<CommandListener>();

	public BuildingCommand() {
		protocolId = 2026;
	}

	public void addListener(CommandListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		resource0 = buffer.readLong();
		resource1 = buffer.readLong();
		resource2 = buffer.readLong();
		resource3 = buffer.readLong();
		gold = buffer.readInt();
		workers = buffer.readInt();
		for (int i = 0; i < capacities.length; i++) {
			capacities[i] = buffer.readLong();
		}
	}

	@Override
	public void notifyFinished() {
		super.notifyFinished();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCmmandFinished(this);
		}
	}
}
