package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One city form of the 2006 list: whether it is owned and in use, its time left and its prices.
 */
public class CityFormItem {
	public int formId;
	public String name;
	public String icon;
	public byte owned;
	public byte inUse;
	public byte buyable;
	public long remainingTime;
	public int price;
	public int priceKey;
	public byte onSale;
	public int salePrice;
	public long saleRemainingTime;

	public CityFormItem(NetBuffer buffer) {
		formId = buffer.readInt();
		name = buffer.readString();
		icon = buffer.readString();
		owned = buffer.readByte();
		inUse = buffer.readByte();
		buyable = buffer.readByte();
		remainingTime = buffer.readLong();
		price = buffer.readInt();
		priceKey = buffer.readInt();
		onSale = buffer.readByte();
		salePrice = buffer.readInt();
		saleRemainingTime = buffer.readLong();
	}
}
