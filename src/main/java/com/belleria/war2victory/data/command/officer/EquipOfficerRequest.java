/*
 * Builds the request for protocol 11022: call prepare before buildRequest, which appends the
 * officer id and then the item id after whatever the base request writes; the reply is not read.
 */
package com.belleria.war2victory.data.command.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Puts an item on an officer (11022): the officer id, then the item id.
 */
public class EquipOfficerRequest extends NetCommand {
	private long officerId;
	private long itemId;

	public EquipOfficerRequest() {
		protocolId = 11022;
	}

	public void prepare(long officerId, long itemId) {
		this.officerId = officerId;
		this.itemId = itemId;
	}

	@Override
	public NetBuffer buildRequest() {
		// The base writes first, so both ids come after it; swapping the two writes would swap
		// their meaning on the wire.
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(officerId);
		buffer.writeLong(itemId);
		return buffer;
	}

	/**
	 * Left empty, so nothing from the reply, not even its content, is kept on this object.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
