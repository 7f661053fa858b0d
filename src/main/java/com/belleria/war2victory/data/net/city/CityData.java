package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's data for the current city (1005): level, diamonds, coins, nuclear material,
 * population, icon, build order, unlocked building slots, VIP level, help counts, the player's
 * totals, super energy, no-war state and training queue. Every listener added is
 * told when a reply has been read.
 */
public class CityData extends NetCommand {
	public int level;
	public int diamonds;
	public long coins;
	public long nuclear;
	public long population;
	public String icon;
	public int order;
	public int unlockedCount;
	public int vipLevel;
	public int helpCount;
	public int helpCapacity;
	public int cityCount;
	public int officerCount;
	public int personCount;
	public long payHistory;
	public int superEnergy;
	public int nowarState;
	public int trainQueue;
	private final ArrayList<CommandListener> listeners = new ArrayList<CommandListener>();

	public CityData() {
		protocolId = 1005;
	}

	public void addListener(CommandListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Adds the amount to the diamonds held; a cost is passed as a negative amount.
	 */
	public void addAmount(int amount) {
		diamonds += amount;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		level = buffer.readInt();
		diamonds = buffer.readInt();
		coins = buffer.readLong();
		nuclear = buffer.readLong();
		population = buffer.readLong();
		icon = buffer.readString();
		order = buffer.readInt();
		unlockedCount = buffer.readInt();
		vipLevel = buffer.readInt();
		helpCount = buffer.readInt();
		helpCapacity = buffer.readInt();
		cityCount = buffer.readInt();
		officerCount = buffer.readInt();
		personCount = buffer.readInt();
		payHistory = buffer.readLong();
		superEnergy = buffer.readInt();
		nowarState = buffer.readInt();
		trainQueue = buffer.readInt();
	}

	@Override
	public void notifyFinished() {
		super.notifyFinished();
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCmmandFinished(this);
		}
	}
}
