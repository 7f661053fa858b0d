/*
 * Holds one row of the officer ranking. The static read fills it field by field and is used by
 * OfficerRankCommand and by ChallengeRankModel for kind 2.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 武将排行中的一名武将
 */
public class OfficerRankEntry {
	public long id;
	public int iconId;
	public int rank;
	public int level;
	public String name;
	public long logistics;
	public long military;
	public long acquirement;
	public int starLevel;
	public byte famous;

	static OfficerRankEntry read(NetBuffer buffer) {
		OfficerRankEntry entry = new OfficerRankEntry();
		entry.id = buffer.readLong();
		entry.iconId = buffer.readInt();
		entry.rank = buffer.readInt();
		entry.level = buffer.readInt();
		entry.name = buffer.readString();
		// logistics, military and acquirement are read as 8-byte longs, unlike level and
		// starLevel, which are ints.
		entry.logistics = buffer.readLong();
		entry.military = buffer.readLong();
		entry.acquirement = buffer.readLong();
		entry.starLevel = buffer.readInt();
		entry.famous = buffer.readByte();
		return entry;
	}
}
