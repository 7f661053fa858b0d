/*
 * Reads pushed fight results under protocol 26008: each entry is tile x, tile y and an index as
 * ints, a byte state, a long start time and a byte effect type.
 */
package com.belleria.war2victory.data.net.event;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Pushed when fights on tiles end. Entries stay queued until the map takes them.
 */
public class AttackReply extends NetCommand {

	public ArrayList<AttackEntry> entries = new ArrayList<AttackEntry>();

	public AttackReply() {
		protocolId = 26008;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// Entries are appended without clearing, so they pile up across pushes until something
		// else empties the list.
		for (int i = 0; i < count; i++) {
			AttackEntry entry = new AttackEntry();
			entry.tileX = buffer.readInt();
			entry.tileY = buffer.readInt();
			entry.index = buffer.readInt();
			entry.state = buffer.readByte();
			entry.startTime = buffer.readLong();
			entry.effectType = buffer.readByte();
			entries.add(entry);
		}
	}
}
