/*
 * Sends protocol 8007 with the kind from setType as one byte. On state 1 the item list is replaced
 * with the reply's ConfirmEvent entries, each read by ConfirmEvent.read.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The items usable for one kind of speed-up or boost, the kind set with setType.
 */
public class ExpUpgradeCommand extends NetCommand {

	private int type;
	private ArrayList<ConfirmEvent> items = new ArrayList<ConfirmEvent>();

	public ExpUpgradeCommand() {
		protocolId = 8007;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<ConfirmEvent> getItems() {
		return items;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(type);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// Each success creates a new list, so a list taken earlier from getItems is not changed. A
		// failed reply keeps the last list, which is empty before any success.
		items = new ArrayList<ConfirmEvent>();
		for (int i = 0; i < count; i++) {
			ConfirmEvent item = new ConfirmEvent();
			item.read(buffer);
			items.add(item);
		}
	}
}
