/*
 * Holds one player row of the challenge ranking, built from a reply buffer by read. score and
 * winRate arrive as ready-made strings, not numbers.
 */
package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 挑战排行中的一名玩家：积分、场次与胜率
 */
public class ChallengeRankData {
	public long playerId;
	public int rank;
	public String name;
	public String score;
	public int times;
	public String winRate;
	public int headId;

	static ChallengeRankData read(NetBuffer buffer) {
		ChallengeRankData data = new ChallengeRankData();
		data.playerId = buffer.readLong();
		data.rank = buffer.readInt();
		data.name = buffer.readString();
		data.score = buffer.readString();
		data.times = buffer.readInt();
		data.winRate = buffer.readString();
		data.headId = buffer.readInt();
		return data;
	}
}
