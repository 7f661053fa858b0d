/*
 * Sends a group id as an int, then the officer count as one byte, then each id as a long, in the
 * order passed to setMembers. officerIds starts out null, so setMembers must run before
 * buildRequest. The reply body is ignored.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Saves the officers of a formation (11040): main officer first, then the lieutenants.
 */
public class GroupSaveRequest extends NetCommand {
	private int groupId;
	private long[] officerIds;

	public GroupSaveRequest() {
		protocolId = 11040;
	}

	public void setMembers(int groupId, long... officerIds) {
		this.groupId = groupId;
		this.officerIds = officerIds;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(groupId);
		// The count byte must come before the ids, and it equals the varargs length passed to
		// setMembers.
		buffer.writeByte(officerIds.length);
		for (long id : officerIds) {
			buffer.writeLong(id);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
