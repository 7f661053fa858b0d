package com.belleria.war2victory.data.net.treasure;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One box on the reels of a slot item.
 */
public class SlotItem {

	public int id;
	public String name;
	public String imagePath;
	public int value;

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		imagePath = buffer.readString();
		value = buffer.readInt();
	}
}
