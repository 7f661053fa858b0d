/*
 * A caller sets the open type, and buildRequest appends that one byte to the parent's request.
 * When stateCode is 1, parseResponse reads the reply in one fixed order: two strings, the
 * activities, the rank reward tiers, a second rank list that reuses the same rankCount, then the
 * task rewards. readEntries reads every nested reward list. Each list is cleared before it is
 * refilled, so the fields hold only the latest successful reply.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Union war and union activity page (5055): the rules, the activities with their rewards, the
 * union and personal rank reward tiers and the war tasks.
 */
public class PlayerUnionCommand extends NetCommand {
    public String rewardRule;
    public String customHtml;
    public int activityCount;
    public ArrayList<UnionCommandEntry> activityList = new ArrayList<UnionCommandEntry>();
    public int rankCount;
    public ArrayList<RewardEntry> rankRewards = new ArrayList<RewardEntry>();
    public ArrayList<UnionCommandEntry> rankList = new ArrayList<UnionCommandEntry>();
    public ArrayList<RewardEntry> taskRewards = new ArrayList<RewardEntry>();
    /**
     * Stays 0 if setOpenType is never called before buildRequest.
     */
    private byte openType;

    public PlayerUnionCommand() {
        protocolId = 5055;
    }

    public void setOpenType(byte openType) {
        this.openType = openType;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeByte(openType);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // On failure no field is touched, so the lists keep the previous reply.
        if (stateCode != 1) {
            return;
        }
        rewardRule = buffer.readString();
        customHtml = buffer.readString();
        activityCount = buffer.readInt();
        activityList.clear();
        for (int i = 0; i < activityCount; i++) {
            UnionCommandEntry entry = new UnionCommandEntry();
            entry.activityId = buffer.readInt();
            entry.title = buffer.readString();
            entry.progress = buffer.readInt();
            entry.target = buffer.readInt();
            entry.rewardState = buffer.readByte();
            // readEntries appends to the entry's own new list and returns the count it read, which
            // is kept next to the list.
            entry.rewardCount = readEntries(buffer, entry.rewards);
            activityList.add(entry);
        }
        // This single count drives two sections: with rankCount 3, the reply holds 3 tier records,
        // then 3 rank-list records with no count of their own.
        rankCount = buffer.readInt();
        rankRewards.clear();
        for (int i = 0; i < rankCount; i++) {
            RewardEntry entry = new RewardEntry();
            entry.rankFrom = buffer.readInt();
            entry.rankTo = buffer.readInt();
            entry.extraFlag = buffer.readByte();
            entry.itemCount = readEntries(buffer, entry.items);
            // Each list carries its own count: items first, then the extra items.
            entry.extraItemCount = readEntries(buffer, entry.extraItems);
            rankRewards.add(entry);
        }
        rankList.clear();
        for (int i = 0; i < rankCount; i++) {
            UnionCommandEntry entry = new UnionCommandEntry();
            entry.rankStart = buffer.readInt();
            entry.rankEnd = buffer.readInt();
            entry.rewardCount = readEntries(buffer, entry.rewards);
            rankList.add(entry);
        }
        taskRewards.clear();
        // The task count is read in the loop's start and not kept; a count of 0 or less reads no
        // task.
        for (int i = buffer.readInt(); i > 0; i--) {
            RewardEntry entry = new RewardEntry();
            entry.claimState = buffer.readByte();
            entry.progress = buffer.readInt();
            entry.target = buffer.readInt();
            taskRewards.add(entry);
        }
    }

    /**
     * Each record is label, icon url, level, count. A count of 0 or less reads nothing and is
     * returned as it stands.
     */
    private int readEntries(NetBuffer buffer, ArrayList<CommandEntry> list) {
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            CommandEntry entry = new CommandEntry();
            entry.label = buffer.readString();
            entry.iconUrl = buffer.readString();
            entry.level = buffer.readInt();
            entry.count = buffer.readInt();
            list.add(entry);
        }
        return count;
    }

    /**
     * Serves both rank tiers (rankFrom to extraItems) and tasks (claimState, progress, target);
     * the fields of the other use keep their defaults.
     */
    public class RewardEntry {
        public int rankFrom;
        public int rankTo;
        public byte extraFlag;
        public int itemCount;
        public ArrayList<CommandEntry> items = new ArrayList<CommandEntry>();
        public int extraItemCount;
        public ArrayList<CommandEntry> extraItems = new ArrayList<CommandEntry>();
        public byte claimState;
        public int progress;
        public int target;
    }

    /**
     * Activities fill activityId through rewardState, while rank-list records fill only rankStart,
     * rankEnd and the rewards.
     */
    public class UnionCommandEntry {
        public int activityId;
        public String title;
        public int progress;
        public int target;
        public byte rewardState;
        public int rankStart;
        public int rankEnd;
        public int rewardCount;
        public ArrayList<CommandEntry> rewards = new ArrayList<CommandEntry>();
    }
}
