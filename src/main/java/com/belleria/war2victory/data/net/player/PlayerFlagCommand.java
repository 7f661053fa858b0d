/*
 * Sends the flag string after the base request and ignores the reply. Because flag is public and
 * setFlag only stores it, buildRequest sends whatever flag holds at that moment.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sets the player's flag text, shown as the subtitle.
 */
public class PlayerFlagCommand extends NetCommand {

	public String flag;

	public PlayerFlagCommand() {
		protocolId = 1013;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(flag);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
