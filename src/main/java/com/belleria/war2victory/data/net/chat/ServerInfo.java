package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Chat server settings: the voice download and upload addresses and the message of the day.
 */
public class ServerInfo extends NetCommand {

	public String voiceBaseUrl;
	public String uploadUrl;
	public String text;

	public ServerInfo() {
		protocolId = 6001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			voiceBaseUrl = buffer.readString();
			uploadUrl = buffer.readString();
			text = buffer.readString();
		}
	}
}
