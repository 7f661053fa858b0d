/*
 * Sends protocol 12008 carrying only the item id as a long.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Upgrades an item.
 */
public class ConfirmUpgradeRequest extends NetCommand {

	private long itemId;

	public ConfirmUpgradeRequest() {
		protocolId = 12008;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(itemId);
		return buffer;
	}

	/**
	 * The reply body is never read, so the outcome shows only in what NetCommand keeps, such as
	 * stateCode.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
