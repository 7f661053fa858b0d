package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * An item offered for a speed-up or boost: how many the player holds, its price, and the daily
 * purchase quota when limited is 1, its sort rank, and the seconds it takes off.
 */
public class ConfirmEvent {

	public int itemId;
	public String name;
	public String description;
	public int iconId;
	public int possessed;
	public int price;
	public int limited;
	public int quota;
	public int rank;
	public long remainingSeconds;

	public void read(NetBuffer buffer) {
		itemId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		iconId = buffer.readInt();
		possessed = buffer.readInt();
		price = buffer.readInt();
		limited = buffer.readByte();
		quota = buffer.readInt();
		rank = buffer.readInt();
		remainingSeconds = buffer.readLong();
	}
}
