/*
 * Holds one item record. read fills all six fields from a NetBuffer in a fixed order, and
 * ItemSortProtocol later sorts the entries by order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class ItemEntry {

    public int id;
    public int index;
    public String name;
    public String title;
    public int order;
    public int value;

    public void read(NetBuffer packet) {
        id = packet.readInt();
        index = packet.readInt();
        name = packet.readString();
        title = packet.readString();
        order = packet.readInt();
        value = packet.readInt();
    }
}
