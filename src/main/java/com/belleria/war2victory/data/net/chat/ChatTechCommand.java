/*
 * Takes in tech channel messages: when the state code is 1, a counted list of chat packets is read
 * from the reply and added to the packets list.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * New tech channel messages pushed by the server.
 */
public class ChatTechCommand extends NetCommand {

	public ArrayList<ChatPacket> packets = new ArrayList<ChatPacket>();

	public ChatTechCommand() {
		protocolId = 6018;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Other states read nothing, and the list keeps any earlier packets.
		if (stateCode == 1) {
			ChatPacket.readList(buffer, packets);
		}
	}
}
