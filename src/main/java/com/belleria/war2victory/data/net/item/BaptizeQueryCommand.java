/*
 * Sends protocol 12010 with the item id and quality from setParams and reads the preview into a
 * BaptizeInfo. getInfo never returns null: it starts as an empty BaptizeInfo, and a failed reply
 * leaves the last one in place.
 */
package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Asks what baptizing an item at its quality would give.
 */
public class BaptizeQueryCommand extends NetCommand {

	private long itemId;
	private int quality;
	private BaptizeInfo info = new BaptizeInfo();

	public BaptizeQueryCommand() {
		protocolId = 12010;
	}

	public void setParams(long itemId, int quality) {
		this.itemId = itemId;
		this.quality = quality;
	}

	public BaptizeInfo getInfo() {
		return info;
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
			// Each success builds a fresh object, so a BaptizeInfo a caller already holds is not
			// overwritten in place.
			info = new BaptizeInfo();
			info.name = buffer.readString();
			info.quality = buffer.readByte();
			info.property = buffer.readString();
			info.description = buffer.readString();
			info.count = buffer.readInt();
		}
	}
}
