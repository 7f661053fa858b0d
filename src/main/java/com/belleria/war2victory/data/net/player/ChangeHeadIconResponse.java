/*
 * Writes the chosen selectId as an int. When the reply has state 1, its int replaces headIconId;
 * on any other state headIconId keeps its previous value, which is 0 on a fresh object.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sends the chosen head icon; the reply holds the icon now in use.
 */
public class ChangeHeadIconResponse extends NetCommand {

	private int selectId;

	public int headIconId;

	public ChangeHeadIconResponse() {
		protocolId = 1016;
	}

	/**
	 * Stores into selectId, the value buildRequest sends; headIconId is filled only from the
	 * reply.
	 */
	public void setHeadIconId(int selectId) {
		this.selectId = selectId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(selectId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			headIconId = buffer.readInt();
		}
	}
}
