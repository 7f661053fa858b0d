/*
 * Decodes a map entry that follows the MapTileData header: a type, a time, its own position and
 * state, an optional detail block, and finally an index int.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ExtendedEntry extends MapTileData {
    public byte type;
    public long time;
    public int x;
    public int y;
    public byte state;

    public boolean hasDetail;
    public String name;
    public String desc;
    public long cost;
    public long expire;
    public int rank;
    public String owner;
    public int level;

    public String title;
    public byte flag;
    public int kind;
    public int id;

    public ExtendedEntry(NetBuffer packet) {
        super(packet);
        // kind and id keep the tile coordinates, which this class's own x and y hide.
        kind = super.x;
        id = super.y;
        space = ExpeditionSide.SPACE;
        type = packet.readByte();
        time = packet.readLong();
        x = packet.readInt();
        y = packet.readInt();
        state = packet.readByte();

        // Only a marker byte of 1 turns on the detail block. When it is absent, those fields keep
        // their defaults and the next int read is index.
        hasDetail = (packet.readByte() == 1) ? true : false;
        if (hasDetail) {
            name = packet.readString();
            desc = packet.readString();
            cost = packet.readLong();
            expire = packet.readLong();
            rank = packet.readInt();
            owner = packet.readString();
            level = packet.readInt();
            title = packet.readString();

            flag = packet.readByte();
        }
        // index is read last, after the optional block, and assigns the inherited index field.
        index = packet.readInt();
    }
}
