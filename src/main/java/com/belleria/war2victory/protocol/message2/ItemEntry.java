/*
 * Fills the fields from a reply buffer in a fixed order, a long id, the name string, then three
 * ints, so the sender must write them in that order.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One player asking to join the army group.
 */
public class ItemEntry {
    public long playerId;
    public String name;
    public int headId;
    public int rank;
    public int cityCount;

    public void read(NetBuffer buffer) {
        playerId = buffer.readLong();
        name = buffer.readString();
        headId = buffer.readInt();
        rank = buffer.readInt();
        cityCount = buffer.readInt();
    }
}
