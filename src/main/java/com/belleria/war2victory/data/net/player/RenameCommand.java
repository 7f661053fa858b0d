/*
 * Sends newName as a string. On state 1 the reply's string overwrites newName, so the same field
 * holds the requested name before the call and the name in use after it. On other states it keeps
 * the requested name.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Renames the player; the reply holds the name now in use.
 */
public class RenameCommand extends NetCommand {

	public String newName;

	public RenameCommand() {
		protocolId = 1006;
	}

	public void setName(String name) {
		this.newName = name;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(newName);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			newName = buffer.readString();
		}
	}
}
