package com.belleria.war2victory.data.net.intelligence;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A resource type and the amount an army carries.
 */
public class ResourceItem {
	public int resourceType;
	public long amount;

	public ResourceItem(NetBuffer buffer) {
		resourceType = buffer.readInt();
		amount = buffer.readLong();
	}
}
