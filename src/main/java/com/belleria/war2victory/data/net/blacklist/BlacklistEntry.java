/*
 * Holds one blacklisted player. read consumes the id, name, alliance name, time and head icon in
 * that fixed order, which must match the server's layout.
 */
package com.belleria.war2victory.data.net.blacklist;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A blacklisted player and when he was added.
 */
public class BlacklistEntry {

	public long playerId;
	public String name;
	public String allianceName;
	public long time;
	public int headIcon;

	public void read(NetBuffer buffer) {
		playerId = buffer.readLong();
		name = buffer.readString();
		allianceName = buffer.readString();
		time = buffer.readLong();
		headIcon = buffer.readInt();
	}
}
