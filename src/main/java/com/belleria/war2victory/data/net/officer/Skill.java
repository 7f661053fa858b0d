package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A skill an officer has learnt, in the slot given by index.
 */
public class Skill {

	public int index;
	public String name;
	public String description;
	public int icon;

	public void read(NetBuffer buffer) {
		index = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		icon = buffer.readInt();
	}
}
