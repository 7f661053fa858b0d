package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One mail of a mail group. read is 1 once opened; status is the mail type.
 */
public class TroopEntry {
	public long id;
	public byte status;
	public byte read;
	public String theme;
	public String sender;
	public long time;

	public void read(NetBuffer packet) {
		id = packet.readLong();
		status = packet.readByte();
		read = packet.readByte();
		theme = packet.readString();
		sender = packet.readString();
		time = packet.readLong();
	}
}
