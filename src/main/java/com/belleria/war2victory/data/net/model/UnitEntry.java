/*
 * Holds one unit record that has two wire layouts: read decodes the full form, and readSimple
 * decodes a shorter form that ends after level and kind.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class UnitEntry {

    public long id;
    public String title;
    public int x;
    public int y;
    public byte state;
    public String name;
    public int level;
    public int count;
    public int total;
    public long time;
    public byte kind;
    public long extra;

    public void read(NetBuffer packet) {
        id = packet.readLong();
        title = packet.readString();
        x = packet.readInt();
        // On the wire, state and name come between x and y, so the reads must stay in this order.
        state = packet.readByte();
        name = packet.readString();
        y = packet.readInt();
        level = packet.readInt();
        count = packet.readInt();
        total = packet.readInt();
        time = packet.readLong();
        kind = packet.readByte();
        // Only kind 2 carries the trailing long. For other kinds, extra keeps its earlier value.
        if (kind == 2) {
            extra = packet.readLong();
        }
    }

    public void readSimple(NetBuffer packet) {
        id = packet.readLong();
        title = packet.readString();
        x = packet.readInt();
        state = packet.readByte();
        name = packet.readString();
        y = packet.readInt();
        level = packet.readInt();
        // readSimple leaves count, total, time and extra untouched.
        kind = packet.readByte();
    }
}
