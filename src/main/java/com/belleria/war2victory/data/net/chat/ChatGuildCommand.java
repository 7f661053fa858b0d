/*
 * Takes in guild channel messages: only when the state code is 1 does the reply carry a counted
 * list of chat packets, which are added to the packets list.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * New guild channel messages pushed by the server.
 */
public class ChatGuildCommand extends NetCommand {

	public ArrayList<ChatPacket> packets = new ArrayList<ChatPacket>();

	public ChatGuildCommand() {
		protocolId = 6004;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any other state leaves the buffer unread and the list as it was.
		if (stateCode == 1) {
			ChatPacket.readList(buffer, packets);
		}
	}
}
