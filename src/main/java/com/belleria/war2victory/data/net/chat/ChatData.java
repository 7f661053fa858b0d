package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One channel's batch in a 6016 reply. Mode 0 is an older batch put before the loaded messages;
 * any other mode appends.
 */
public class ChatData {

	public byte mode;
	public ArrayList<ChatPacket> packets = new ArrayList<ChatPacket>();

	public void read(NetBuffer buffer) {
		mode = buffer.readByte();
		ChatPacket.readList(buffer, packets);
	}
}
