/*
 * Sends protocol 12009 with a count followed by that many item ids. The ids come from setItems for
 * a batch or from setItem for one. On state 1 the reply's reward list, each entry a name and two
 * ints, replaces entries.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Takes items apart; the reply lists what was obtained.
 */
public class DecomposeCommand extends NetCommand {

	private int count;
	private long[] ids = new long[0];

	public int entryCount;
	public ArrayList<CommandEntry> entries = new ArrayList<CommandEntry>();

	public DecomposeCommand() {
		protocolId = 12009;
	}

	/**
	 * count must not exceed ids.length, or buildRequest throws ArrayIndexOutOfBoundsException. A
	 * smaller count sends only the first count ids.
	 */
	public void setItems(int count, long[] ids) {
		this.count = count;
		this.ids = ids;
	}

	/**
	 * Only a count of 0 or 1 fits the one-id array that buildRequest walks.
	 */
	public void setItem(int count, long itemId) {
		this.count = count;
		this.ids = new long[] { itemId };
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(count);
		for (int i = 0; i < count; i++) {
			buffer.writeLong(ids[i]);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// entryCount keeps the count read from the wire, and it equals entries.size() once the
		// loop ends.
		entryCount = buffer.readInt();
		entries = new ArrayList<CommandEntry>();
		for (int i = 0; i < entryCount; i++) {
			CommandEntry entry = new CommandEntry();
			entry.name = buffer.readString();
			// the amount, which the reward window shows from iconId; count is its image key
			entry.iconId = buffer.readInt();
			entry.count = buffer.readInt();
			entries.add(entry);
		}
	}
}
