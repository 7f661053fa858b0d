/*
 * Receives the blacklist under protocol 1020 as a count, a capacity and that many entries.
 * contains then searches those entries by player id.
 */
package com.belleria.war2victory.data.net.blacklist;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's blacklist and how many entries it may hold.
 */
public class BlackListData extends NetCommand {

	public int count;
	public int capacity;
	public ArrayList<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();

	public BlackListData() {
		protocolId = 1020;
	}

	/**
	 * Linear scan over the last parsed entries; before any parse with stateCode 1 it returns
	 * false.
	 */
	public boolean contains(long playerId) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).playerId == playerId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		count = buffer.readInt();
		capacity = buffer.readInt();
		// A new list replaces the old one, so references taken earlier keep the previous entries.
		entries = new ArrayList<BlacklistEntry>();
		for (int i = 0; i < count; i++) {
			BlacklistEntry entry = new BlacklistEntry();
			entry.read(buffer);
			entries.add(entry);
		}
	}
}
