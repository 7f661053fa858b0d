package com.belleria.war2victory.data.net.bourse;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One trade of the bourse, read the same way in the open list (16006) and in the player's own
 * trades (16001).
 */
public class BourseItem {

	public long tradeId;
	public int resourceType;
	public int state;
	public long count;
	public String unitPrice;
	public int totalPrice;
	public long time;
	public String sellerName;
	public String headIcon;
	public String unionName;

	public void read(NetBuffer buffer) {
		tradeId = buffer.readLong();
		resourceType = buffer.readByte();
		state = buffer.readByte();
		count = buffer.readLong();
		unitPrice = buffer.readString();
		totalPrice = buffer.readInt();
		time = buffer.readLong();
		sellerName = buffer.readString();
		headIcon = buffer.readString();
		unionName = buffer.readString();
	}
}
