/*
 * Decodes one activity record from a NetBuffer. read consumes the fields in exactly this order,
 * since each value comes from where the previous read left off.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One activity of the activity center: its tab and countdown. type 2 activities are told apart by
 * subType.
 */
public class ActivityData {
    public int id;
    public int activityId;
    public int type;
    public int subType;
    public String title;
    public int iconId;
    public String tabBackground;
    public int tabValue;
    public byte state;
    public boolean hasCountDown;
    public long remainingTime;

    public void read(NetBuffer buffer) {
        id = buffer.readInt();
        // activityId is only a copy of id.
        activityId = id;
        type = buffer.readByte();
        subType = buffer.readByte();
        title = buffer.readString();
        iconId = buffer.readInt();
        tabBackground = buffer.readString();
        tabValue = buffer.readInt();
        state = buffer.readByte();
        // Only a byte equal to 1 sets hasCountDown; any other value gives false.
        hasCountDown = buffer.readByte() == 1;
        remainingTime = buffer.readLong();
    }
}
