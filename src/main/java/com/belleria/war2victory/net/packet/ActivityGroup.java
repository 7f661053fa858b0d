/*
 * Decodes one reward group: its header fields, then count rewards, each read by
 * RewardItem.parseDetail. Afterwards groupId, itemCount and items mirror id, count and rewards,
 * and items is the same list object as rewards.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * A reward group of an activity: its target, progress and rewards.
 */
public class ActivityGroup {
    public int groupId;
    public byte kind;
    public String title;
    public byte itemCount;
    public ArrayList<RewardItem> items;
    public long start;
    public long end;
    public int id;
    public byte state;
    public long progress;
    public long target;
    public int count;
    public ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();

    public void read(NetBuffer buffer) {
        id = buffer.readInt();
        title = buffer.readString();
        state = buffer.readByte();
        progress = buffer.readLong();
        target = buffer.readLong();
        count = buffer.readInt();
        // Clearing first keeps a reused group from appending to its old rewards.
        rewards.clear();
        for (int i = 0; i < count; i++) {
            RewardItem item = new RewardItem();
            item.parseDetail(buffer);
            rewards.add(item);
        }
        groupId = id;
        // This narrowing cast wraps counts above 127; for example, 200 becomes -56.
        itemCount = (byte) count;
        items = rewards;
    }
}
