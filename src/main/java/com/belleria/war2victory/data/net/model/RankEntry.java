/*
 * Holds one ranking record. read decodes it in a fixed wire order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class RankEntry {

    public long id;
    public int typeId;
    public int level;
    public int count;
    public int score;
    public String name;
    public String desc;
    public long startTime;
    public long endTime;
    public int rank;
    public int cost;
    public int power;
    public int slot;
    public long expireTime;
    public byte flag;

    public void read(NetBuffer packet) {
        id = packet.readLong();
        typeId = packet.readInt();
        level = packet.readInt();
        count = packet.readInt();
        score = packet.readInt();
        name = packet.readString();
        desc = packet.readString();
        startTime = packet.readLong();
        endTime = packet.readLong();
        rank = packet.readInt();
        // power is read before cost, and flag before expireTime. This differs from the order the
        // fields are declared in; the read order is the one that must match the wire.
        power = packet.readInt();
        cost = packet.readInt();
        slot = packet.readInt();
        flag = packet.readByte();
        expireTime = packet.readLong();
    }
}
