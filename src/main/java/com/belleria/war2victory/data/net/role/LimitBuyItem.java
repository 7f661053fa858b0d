package com.belleria.war2victory.data.net.role;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A limited offer: limit type 0 is per day, 1 in total. leftCount is what the limit still allows,
 * buyableCount what the player can buy now, leftTime the milliseconds until the offer ends.
 */
public class LimitBuyItem {

	private int groupId;
	private int itemId;
	private String name;
	private String description;
	private String imageName;
	private int price;
	private int limitType;
	private int leftCount;
	private int buyableCount;
	private long leftTime;

	public void read(NetBuffer buffer) {
		groupId = buffer.readInt();
		itemId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		imageName = buffer.readString();
		price = buffer.readInt();
		limitType = buffer.readByte();
		leftCount = buffer.readInt();
		buyableCount = buffer.readInt();
		leftTime = buffer.readLong();
	}

	public int getGroupId() {
		return groupId;
	}

	public int getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageName() {
		return imageName;
	}

	public int getPrice() {
		return price;
	}

	public int getLimitType() {
		return limitType;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public int getBuyableCount() {
		return buyableCount;
	}

	public long getLeftTime() {
		return leftTime;
	}
}
