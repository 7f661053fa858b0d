package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One offer of the shop. Bit 1 of flags marks a discount from originPrice; tag 0 or 1 picks the
 * badge. Limit type 0 is a daily and 1 a total purchase limit, with limitCount left; other types
 * have none. endTime is 0 for an offer that does not end.
 */
public class ShopItemData {

	public int id;
	public String name;
	public String info;
	public String imageName;
	public int price;
	public int originPrice;
	public int flags;
	public int tag;
	public int limitType;
	public int limitCount;
	public long endTime;

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		info = buffer.readString();
		imageName = buffer.readString();
		price = buffer.readInt();
		originPrice = buffer.readInt();
		flags = buffer.readInt();
		tag = buffer.readByte();
		limitType = buffer.readByte();
		limitCount = buffer.readInt();
		endTime = buffer.readLong();
	}
}
