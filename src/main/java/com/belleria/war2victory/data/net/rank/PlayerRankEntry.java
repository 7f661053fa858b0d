/*
 * Holds one player row and builds it from a reply buffer. The static read is shared by
 * PlayerRankCommand, PlayerRankData and ChallengeRankModel for kinds 8 and 10, so changing its
 * field order affects all three.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 玩家排行中的一名玩家：军衔、所属军团、声望与城市数
 */
public class PlayerRankEntry {
	public long id;
	public int rank;
	public String name;
	public int militaryRank;
	public String armyGroup;
	public long reputation;
	public int city;
	public int headId;

	static PlayerRankEntry read(NetBuffer buffer) {
		PlayerRankEntry entry = new PlayerRankEntry();
		entry.id = buffer.readLong();
		entry.rank = buffer.readInt();
		entry.name = buffer.readString();
		entry.militaryRank = buffer.readInt();
		entry.armyGroup = buffer.readString();
		entry.reputation = buffer.readLong();
		entry.city = buffer.readInt();
		entry.headId = buffer.readInt();
		return entry;
	}
}
