/*
 * A request and response command. setActivityId stores the id that buildRequest appends after the
 * base request. parseResponse decodes a list of targets, each with its gifts, into a Group stored
 * under that same stored id. Because the key comes from the field and not the reply, the id must
 * stay unchanged from sending until parsing. getGroup returns null for an id with no stored reply.
 */
package com.belleria.war2victory.net.packet;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Targets of one diamond activity (22007); replies are kept per activity id.
 */
public class DiamondActivityCommand extends NetCommand {
    private final SparseArray<Group> groups = new SparseArray<Group>();
    private int activityId;

    public DiamondActivityCommand() {
        protocolId = 22007;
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
        Group group = new Group();
        // The target count sizes the loop and is kept on the group; zero or a negative count reads
        // no targets.
        group.count = buffer.readInt();
        for (int i = 0; i < group.count; i++) {
            DiamondActivityItem item = new DiamondActivityItem();
            item.index = buffer.readInt();
            item.title = buffer.readString();
            item.value = buffer.readInt();
            item.max = buffer.readInt();
            item.status = buffer.readByte();
            item.count = buffer.readInt();
            // Each target's gift count is read just before its gifts, and each gift's eight fields
            // follow in this fixed order.
            for (int j = 0; j < item.count; j++) {
                TreasureItem gift = new TreasureItem();
                gift.type = buffer.readInt();
                gift.name = buffer.readString();
                gift.description = buffer.readString();
                gift.extra = buffer.readString();
                gift.value = buffer.readInt();
                gift.flag = buffer.readByte();
                gift.subType = buffer.readByte();
                gift.param = buffer.readString();
                item.items.add(gift);
            }
            group.items.add(item);
        }
        // A later reply for the same id replaces the earlier group.
        groups.put(activityId, group);
    }

    public Group getGroup(int activityId) {
        return groups.get(activityId);
    }

    public class Group {
        public int count;
        public ArrayList<DiamondActivityItem> items = new ArrayList<DiamondActivityItem>();
    }
}
