/*
 * Sends protocol 7008 to buy a count of one offer. setParams stores the group id, item id and
 * count, buildRequest writes them as ints in that order, and no reply body is read.
 */
package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Buys count of a limited offer of a shop group.
 */
public class BuyItemCommand extends NetCommand {

	private int groupId;
	private int itemId;
	private int count;

	public BuyItemCommand() {
		protocolId = 7008;
	}

	public void setParams(int groupId, int itemId, int count) {
		this.groupId = groupId;
		this.itemId = itemId;
		this.count = count;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(groupId);
		buffer.writeInt(itemId);
		buffer.writeInt(count);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
