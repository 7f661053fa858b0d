/*
 * Cancels standing orders: setIds stores the id list by reference, and buildRequest writes its
 * size and then each id as a long; the reply is not read.
 */
package com.belleria.war2victory.data.net.delegation;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancels the standing orders with these ids (19006).
 */
public class DelegationCancelCommand extends NetCommand {
	private List<Long> ids = new ArrayList<Long>();

	public DelegationCancelCommand() {
		protocolId = 19006;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// An empty list sends a count of zero and no ids.
		buffer.writeInt(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			buffer.writeLong(ids.get(i));
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
