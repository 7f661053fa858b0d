/*
 * One reward decoded by parseDetail, which reads a flag byte, three ints, four strings and a count
 * in this fixed order. ActivityGroup relies on it consuming exactly these fields, so the next
 * record starts right after.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One reward of an activity.
 */
public class RewardItem {
    public byte flag;
    public int id;
    public int itemId;
    public int iconId;
    public String name;
    public String type;
    public String code;
    public String icon;
    public int count;

    public void parseDetail(NetBuffer buffer) {
        flag = buffer.readByte();
        id = buffer.readInt();
        itemId = buffer.readInt();
        iconId = buffer.readInt();
        name = buffer.readString();
        type = buffer.readString();
        code = buffer.readString();
        icon = buffer.readString();
        count = buffer.readInt();
    }
}
