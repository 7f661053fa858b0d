/*
 * Sends a list of officer ids: a one-byte count, then each id as a long, in the order given to
 * setMembers. The reply body is ignored.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Creates a formation from the main officer and his lieutenants (11038).
 */
public class GroupRecruitRequest extends NetCommand {
	private long[] officerIds;

	public GroupRecruitRequest() {
		protocolId = 11038;
	}

	public void setMembers(long... officerIds) {
		this.officerIds = officerIds;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// setMembers must run first, because officerIds starts out null. For example, three ids
		// send the count 3 followed by three longs.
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
