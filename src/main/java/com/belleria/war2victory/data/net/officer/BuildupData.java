/*
 * Sends protocol 11042 with an officer id and, on state 1, fills entries from a count-prefixed
 * list of slot, value and time triples.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The timed ability boosts on an officer: slot 1 to 3, the boost in percent and the time left.
 */
public class BuildupData extends NetCommand {

	private long officerId;

	public ArrayList<Entry> entries = new ArrayList<Entry>();

	public BuildupData() {
		protocolId = 11042;
	}

	public void setOfficerId(long officerId) {
		this.officerId = officerId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On other states entries keeps its earlier list, empty before the first success.
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// A new list replaces the old one, so a reference held elsewhere keeps the old entries.
		entries = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			Entry entry = new Entry();
			entry.slotType = buffer.readByte();
			entry.value = buffer.readInt();
			entry.remainingTime = buffer.readLong();
			entries.add(entry);
		}
	}

	public static class Entry {
		public int slotType;
		public int value;
		/**
		 * Milliseconds left.
		 */
		public long remainingTime;
	}
}
