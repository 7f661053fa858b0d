/*
 * A request and response command. setActivityId picks the activity that buildRequest appends.
 * parseResponse reads a code and a description, then reward tiers, each covering a rank range with
 * its items, then the ranked entries. The resulting RankInfo is stored under the stored
 * activityId. Because the key is that field and not a value in the reply, the id must stay
 * unchanged until the reply is parsed, and getRankInfo returns null for an activity with no stored
 * reply.
 */
package com.belleria.war2victory.net.packet;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Ranking of a target activity: reward tiers by rank range and the ranked entries, kept per
 * activity id.
 */
public class TargetRankData extends NetCommand {
    private final SparseArray<RankInfo> infos = new SparseArray<RankInfo>();
    private int activityId;

    public TargetRankData() {
        protocolId = 22028;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(activityId);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // Replies with a state code other than 1 store nothing.
        if (stateCode != 1) {
            return;
        }
        RankInfo info = new RankInfo();
        info.code = buffer.readInt();
        info.description = buffer.readString();
        // tierCount is kept only locally; afterwards rewards.size() gives it.
        int tierCount = buffer.readInt();
        for (int i = 0; i < tierCount; i++) {
            RewardTier tier = new RewardTier();
            tier.minRank = buffer.readInt();
            tier.maxRank = buffer.readInt();
            tier.count = buffer.readInt();
            // Each tier's items follow its rank range and count; for example, a tier for ranks 1
            // to 3 with count 2 reads two items before the next tier begins.
            for (int j = 0; j < tier.count; j++) {
                // RewardItem is an inner class of RewardTier, so each item is created through its
                // tier instance.
                RewardTier.RewardItem item = tier.new RewardItem();
                item.itemId = buffer.readInt();
                item.iconResId = buffer.readInt();
                item.name = buffer.readString();
                item.tipText = buffer.readString();
                tier.items.add(item);
            }
            info.rewards.add(tier);
        }
        // The entry count comes only after all tiers, and it is stored as totalCount.
        info.totalCount = buffer.readInt();
        for (int i = 0; i < info.totalCount; i++) {
            RankEntry entry = new RankEntry();
            entry.rank = buffer.readInt();
            entry.badgeId = buffer.readInt();
            entry.name = buffer.readString();
            entry.count = buffer.readInt();
            info.ranks.add(entry);
        }
        // Replaces any earlier ranking stored for the same id.
        infos.put(activityId, info);
    }

    public RankInfo getRankInfo(int activityId) {
        return infos.get(activityId);
    }

    public class RankInfo {
        public int code;
        public String description;
        public int totalCount;
        public ArrayList<RewardTier> rewards = new ArrayList<RewardTier>();
        public ArrayList<RankEntry> ranks = new ArrayList<RankEntry>();
    }

    public class RewardTier {
        public int minRank;
        public int maxRank;
        public int count;
        public ArrayList<RewardItem> items = new ArrayList<RewardItem>();

        public class RewardItem {
            public int itemId;
            public int iconResId;
            public String name;
            public String tipText;
        }
    }

    public class RankEntry {
        public int rank;
        public int badgeId;
        public String name;
        public int count;
    }
}
