/*
 * Receives the player's item list under protocol 8005, sending only the base request. Every entry
 * goes into entries, and those of list types 3, 4 and 5 also go into one of three sublists. The
 * sublists hold the same objects as entries.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * The player's items (8005): all of them, and those of list types 3, 4 and 5.
 */
public class ArmyList extends NetCommand {
	public ArrayList<ArmyEntry> entries = new ArrayList<ArmyEntry>();
	public ArrayList<ArmyEntry> mainEntries = new ArrayList<ArmyEntry>();
	public ArrayList<ArmyEntry> reserveEntries = new ArrayList<ArmyEntry>();
	public ArrayList<ArmyEntry> garrisonEntries = new ArrayList<ArmyEntry>();

	public ArmyList() {
		protocolId = 8005;
	}

	/**
	 * The entry with this item id, or null.
	 */
	public ArmyEntry findEntry(long itemId) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).itemId == itemId) {
				return entries.get(i);
			}
		}
		return null;
	}

	/**
	 * Removes from all four lists so the sublists stay subsets of entries. Each remove drops only
	 * the first element equal to entry.
	 */
	public void removeEntry(ArmyEntry entry) {
		entries.remove(entry);
		mainEntries.remove(entry);
		reserveEntries.remove(entry);
		garrisonEntries.remove(entry);
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		entries.clear();
		mainEntries.clear();
		reserveEntries.clear();
		garrisonEntries.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			ArmyEntry entry = new ArmyEntry();
			entry.read(buffer);
			entries.add(entry);
			// Entries of any other list type appear only in entries.
			if (entry.listType == 3) {
				mainEntries.add(entry);
			} else if (entry.listType == 4) {
				reserveEntries.add(entry);
			} else if (entry.listType == 5) {
				garrisonEntries.add(entry);
			}
		}
	}
}
