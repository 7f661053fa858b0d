/*
 * setIds copies the given list, so later changes by the caller do not alter what buildRequest
 * writes. The request is an int count followed by one long per id, and the reply body is not read.
 */
package com.belleria.war2victory.data.net.manor;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Removes the entries with these ids (14003).
 */
public class ListCommand extends NetCommand {
	private ArrayList<Long> ids = new ArrayList<Long>();

	public ListCommand() {
		protocolId = 14003;
	}

	public void setIds(ArrayList<Long> ids) {
		this.ids = new ArrayList<Long>(ids);
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// With no setIds call the list is empty, and only a count of 0 is written.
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
