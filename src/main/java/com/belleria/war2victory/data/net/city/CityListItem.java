/*
 * One city entry, read field by field from the buffer in its constructor. getRegion joins the two
 * coordinates into text.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One of the player's cities in the 2001 list.
 */
public class CityListItem {
	public long cityId;
	public String name;
	public int x;
	public int y;
	public int level;
	public byte status;
	public byte cityType;
	public byte colonial;
	public byte seaAccess;
	public int armyNum;
	public String iconUrl;
	public String mayorName;
	public String mayorIcon;
	public int amount;
	public int change;
	public byte moveMode;

	/**
	 * The read order must match the wire order exactly. In a list, each entry starts where the
	 * previous one ended, so one extra or missing read shifts every later city.
	 */
	public CityListItem(NetBuffer buffer) {
		cityId = buffer.readLong();
		name = buffer.readString();
		x = buffer.readInt();
		y = buffer.readInt();
		level = buffer.readInt();
		status = buffer.readByte();
		// BuffInfo treats a value of 1 here as the capital.
		cityType = buffer.readByte();
		colonial = buffer.readByte();
		seaAccess = buffer.readByte();
		armyNum = buffer.readInt();
		iconUrl = buffer.readString();
		mayorName = buffer.readString();
		mayorIcon = buffer.readString();
		amount = buffer.readInt();
		change = buffer.readInt();
		moveMode = buffer.readByte();
	}

	/**
	 * The position as "x,y".
	 */
	public String getRegion() {
		// For x 12 and y -5, this returns "12,-5", with no spaces.
		return x + "," + y;
	}
}
