package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One army group as listed in the rank, diplomacy and own-group replies.
 */
public class ArmyGroupRankInfo {
    public int groupId;
    public int allianceId;
    public int unionId;
    public int armyGroupId;
    public long playerId;
    public int rank;
    public String name;
    public String leaderName;
    public String commanderName;
    public String initiatorName;
    public int memberCount;
    public int maxMemberCount;
    public int badgeId;
    public int iconId;
    public long fame;
    public long reputation;
    public int score;
    public byte joinMode;
    public byte applyCondition;
    public byte joinable;
    public byte hasCapital;
    public int capitalLevel;
    public byte badgeChangeable;
    public byte state;
    public byte status;
    public byte warState;
    public long warTime;
    public long time;
    public long remainingTime;
    public boolean joinedWar;
    public boolean signedUp;
    public boolean canEnter;

    public void readRankEntry(NetBuffer buffer) {
        read(buffer);
    }

    public void readChatEntry(NetBuffer buffer) {
        read(buffer);
    }

    public void readSquadEntry(NetBuffer buffer) {
        read(buffer);
    }

    public void read(NetBuffer buffer) {
        groupId = buffer.readInt();
        playerId = buffer.readLong();
        rank = buffer.readInt();
        name = buffer.readString();
        leaderName = buffer.readString();
        initiatorName = buffer.readString();
        memberCount = buffer.readInt();
        maxMemberCount = buffer.readInt();
        badgeId = buffer.readInt();
        fame = buffer.readLong();
        score = buffer.readInt();
        joinMode = buffer.readByte();
        applyCondition = buffer.readByte();
        hasCapital = buffer.readByte();
        capitalLevel = buffer.readInt();
        badgeChangeable = buffer.readByte();
        state = buffer.readByte();
        status = buffer.readByte();
        warState = buffer.readByte();
        warTime = buffer.readLong();
        time = buffer.readLong();
        remainingTime = buffer.readLong();
        joinedWar = buffer.readByte() == 1;
        signedUp = buffer.readByte() == 1;
        canEnter = buffer.readByte() == 1;
        // The same values under the names the windows read them by.
        allianceId = groupId;
        unionId = groupId;
        armyGroupId = groupId;
        commanderName = leaderName;
        iconId = badgeId;
        reputation = fame;
        joinable = joinMode;
    }
}
