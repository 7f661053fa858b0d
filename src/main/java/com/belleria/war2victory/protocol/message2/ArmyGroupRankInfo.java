package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ArmyGroupRankInfo {
	public String name;
	public String commanderName;
	public int memberCount;
	public int badgeId;
	public int groupId;
	public int rank;
	public long fame;
	public int unionId;
	public int joinedWar;
	public int warState;
	public boolean leaderName;
	public String initiatorName;
	public long warTime;
	public int score;
	public int maxMemberCount;
	public int hasCapital;
	public int capitalLevel;
	public int badgeChangeable;
	public long reputation;
	public int joinable;
	public int state;
	public boolean signedUp;
	public long remainingTime;
	public int allianceId;
	public int joinMode;
	public int armyGroupId;
	public int iconId;
	public int status;
	public long time;

	public void read(NetBuffer buffer) {
		name = buffer.readString();
		commanderName = buffer.readString();
		memberCount = buffer.readInt();
		badgeId = buffer.readInt();
		groupId = buffer.readInt();
		rank = buffer.readInt();
		fame = buffer.readLong();
		unionId = buffer.readInt();
		joinedWar = buffer.readInt();
		warState = buffer.readInt();
		leaderName = buffer.readByte() == 1;
		initiatorName = buffer.readString();
		warTime = buffer.readLong();
		score = buffer.readInt();
		maxMemberCount = buffer.readInt();
		hasCapital = buffer.readInt();
		capitalLevel = buffer.readInt();
		badgeChangeable = buffer.readInt();
		reputation = buffer.readLong();
		joinable = buffer.readInt();
		state = buffer.readInt();
		signedUp = buffer.readByte() == 1;
		remainingTime = buffer.readLong();
		allianceId = buffer.readInt();
		joinMode = buffer.readInt();
		armyGroupId = buffer.readInt();
		iconId = buffer.readInt();
		status = buffer.readInt();
		time = buffer.readLong();
	}
}
