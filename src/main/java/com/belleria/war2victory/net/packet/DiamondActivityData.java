/*
 * A request and response command. setActivityId picks the activity that buildRequest appends.
 * parseResponse reads a description, then targets with progress, target and gift lists, into a
 * DiamondInfo stored under the stored activityId. The reply carries no id of its own, so the id
 * set before sending must still be in place when its reply is parsed. getDiamondInfo gives null
 * for an activity not yet loaded.
 */
package com.belleria.war2victory.net.packet;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Targets and gifts of one diamond activity; replies are kept per activity id.
 */
public class DiamondActivityData extends NetCommand {
    private final SparseArray<DiamondInfo> infos = new SparseArray<DiamondInfo>();
    private int activityId;

    public DiamondActivityData() {
        protocolId = 22027;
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
        DiamondInfo info = new DiamondInfo();
        info.description = buffer.readString();
        info.count = buffer.readInt();
        for (int i = 0; i < info.count; i++) {
            DiamondItem item = new DiamondItem();
            item.title = buffer.readString();
            item.progress = buffer.readLong();
            item.target = buffer.readLong();
            // giftCount is read after the progress and target values and gives how many gift
            // entries follow for this target.
            item.giftCount = buffer.readInt();
            for (int j = 0; j < item.giftCount; j++) {
                CommandEntry gift = new CommandEntry();
                gift.label = buffer.readString();
                gift.iconUrl = buffer.readString();
                gift.level = buffer.readInt();
                gift.count = buffer.readInt();
                item.gifts.add(gift);
            }
            info.items.add(item);
        }
        // Replaces any earlier info for the same id.
        infos.put(activityId, info);
    }

    public DiamondInfo getDiamondInfo(int activityId) {
        return infos.get(activityId);
    }

    /**
     * After a parse with a non-negative count, count equals items.size().
     */
    public class DiamondInfo {
        public String description;
        public int count;
        public ArrayList<DiamondItem> items = new ArrayList<DiamondItem>();
    }

    public class DiamondItem {
        public String title;
        public long progress;
        public long target;
        public int giftCount;
        public ArrayList<CommandEntry> gifts = new ArrayList<CommandEntry>();
    }
}
