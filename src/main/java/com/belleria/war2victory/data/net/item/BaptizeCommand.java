/*
 * Sends protocol 12011 with the item id and quality from setItem, written as a long then an int.
 * On state 1 the reply's three strings fill what the getters return. On any other state the
 * getters keep their previous values, which are null before the first success.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Baptizes an item; the reply describes the item it became.
 */
public class BaptizeCommand extends NetCommand {

	private long itemId;
	private int quality;
	private String resultName;
	private String resultProperty;
	private String resultDescription;

	public BaptizeCommand() {
		protocolId = 12011;
	}

	public void setItem(long itemId, int quality) {
		this.itemId = itemId;
		this.quality = quality;
	}

	public String getResultName() {
		return resultName;
	}

	public String getResultProperty() {
		return resultProperty;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(itemId);
		buffer.writeInt(quality);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The strings arrive in the order name, property, description, so reordering these
			// reads would shift every value.
			resultName = buffer.readString();
			resultProperty = buffer.readString();
			resultDescription = buffer.readString();
		}
	}
}
