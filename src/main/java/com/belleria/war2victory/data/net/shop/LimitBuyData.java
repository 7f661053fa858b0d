/*
 * Asks 7007 for one limited offer by limit type and item id, and reads the answer into a
 * LimitBuyItem on success.
 */
package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.role.LimitBuyItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The limit details of one limited offer.
 */
public class LimitBuyData extends NetCommand {

	private int limitType;
	private int itemId;
	/**
	 * Starts as an empty item so that getItem does not return null before any reply.
	 */
	private LimitBuyItem item = new LimitBuyItem();

	public LimitBuyData() {
		protocolId = 7007;
	}

	public void setRequest(int limitType, int itemId) {
		this.limitType = limitType;
		this.itemId = itemId;
	}

	public LimitBuyItem getItem() {
		return item;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(limitType);
		buffer.writeInt(itemId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// A fresh item is read only on state 1; any other state keeps the previous item.
		if (stateCode == 1) {
			item = new LimitBuyItem();
			item.read(buffer);
		}
	}
}
