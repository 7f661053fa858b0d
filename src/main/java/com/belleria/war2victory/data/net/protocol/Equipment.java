package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One piece of equipment worn by an officer, in slot 0 to 10, with its five stat bonuses.
 */
public class Equipment {
	public int id;
	public int slot;
	public int icon;
	public String name;
	public byte quality;
	public int firstBonus;
	public int secondBonus;
	public int thirdBonus;
	public int fourthBonus;
	public int fifthBonus;
	public String description;

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		slot = buffer.readByte();
		icon = buffer.readInt();
		name = buffer.readString();
		quality = buffer.readByte();
		firstBonus = buffer.readInt();
		secondBonus = buffer.readInt();
		thirdBonus = buffer.readInt();
		fourthBonus = buffer.readInt();
		fifthBonus = buffer.readInt();
		description = buffer.readString();
	}
}
