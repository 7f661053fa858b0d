/*
 * Sends protocol 12007 with the item id and reads the upgrade preview. getUpgradeInfo starts as an
 * empty UpgradeInfo and keeps the last one when a reply fails.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks what upgrading an item would give and cost; 12008 then confirms it.
 */
public class UpgradeRequest extends NetCommand {

	private long itemId;
	private UpgradeInfo info = new UpgradeInfo();

	public UpgradeRequest() {
		protocolId = 12007;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public UpgradeInfo getUpgradeInfo() {
		return info;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The reply is read as two strings and then two ints, in field order, into a new
			// object each time.
			info = new UpgradeInfo();
			info.currentProperty = buffer.readString();
			info.updatedProperty = buffer.readString();
			info.required = buffer.readInt();
			info.owned = buffer.readInt();
		}
	}
}
