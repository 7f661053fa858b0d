/*
 * Reads the building name table and hands it to CommandRegistry.setNames as a SparseArray keyed by
 * the id read with each name.
 */
package com.belleria.war2victory.data.net.entry;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 17011, one of the base prototypes: the building names, ids 1..count, handed to
 * CommandRegistry.
 */
public class NameTableCommand extends NetCommand {

	public NameTableCommand() {
		protocolId = 17011;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// The count only sizes the array; the keys come from the wire, and a repeated id keeps the
		// later name because put replaces.
		SparseArray<NameEntry> names = new SparseArray<NameEntry>(count);
		for (int i = 0; i < count; i++) {
			int id = buffer.readInt();
			NameEntry entry = new NameEntry();
			entry.name = buffer.readString();
			names.put(id, entry);
		}
		CommandRegistry.setNames(names);
	}
}
