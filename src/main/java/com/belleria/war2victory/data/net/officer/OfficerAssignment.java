package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Who an officer is paired with. Type 1 is a group: its id and its lieutenants in officerIds
 * (count of them). Any other type names the one officer it serves under in officerId.
 */
public class OfficerAssignment {

	public int type;
	public int groupId;
	public int count;
	public List<Long> officerIds = new ArrayList<Long>();
	public long officerId;

	public void read(NetBuffer buffer) {
		type = buffer.readByte();
		if (type == 1) {
			groupId = buffer.readInt();
			count = buffer.readInt();
			officerIds = new ArrayList<Long>();
			for (int i = 0; i < count; i++) {
				officerIds.add(buffer.readLong());
			}
		} else {
			officerId = buffer.readLong();
		}
	}
}
