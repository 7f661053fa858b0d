/*
 * Reads pushed march arrivals under protocol 26007: each entry is a long march id, then tile x,
 * tile y and an index as ints.
 */
package com.belleria.war2victory.data.net.event;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Pushed when marches reach their tiles. Entries stay queued until the map takes them.
 */
public class TileUpdateReply extends NetCommand {

	public ArrayList<TileUpdate> entries = new ArrayList<TileUpdate>();

	public TileUpdateReply() {
		protocolId = 26007;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// Parsing appends and never clears, so unread entries from earlier pushes stay ahead of
		// new ones.
		for (int i = 0; i < count; i++) {
			TileUpdate entry = new TileUpdate();
			entry.marchId = buffer.readLong();
			entry.tileX = buffer.readInt();
			entry.tileY = buffer.readInt();
			entry.index = buffer.readInt();
			entries.add(entry);
		}
	}
}
