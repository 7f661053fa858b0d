/*
 * Holds one city row with its army group name and builds it from a reply buffer. read is shared by
 * UnionRankData, UnionRankListCommand and ChallengeRankModel for kind 9.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 挑战排行中的一座城市及其所属军团
 */
public class UnionRankItem {
	public int cityId;
	public int rank;
	public String name;
	public int juxianLevel;
	public String armyGroupName;
	public long reputation;
	public int badgeId;

	static UnionRankItem read(NetBuffer buffer) {
		UnionRankItem item = new UnionRankItem();
		item.cityId = buffer.readInt();
		item.rank = buffer.readInt();
		item.name = buffer.readString();
		item.juxianLevel = buffer.readInt();
		item.armyGroupName = buffer.readString();
		item.reputation = buffer.readLong();
		item.badgeId = buffer.readInt();
		return item;
	}
}
