/*
 * read takes one tile in wire order: two ints, the name, five ints, the state byte and a long
 * time. It must start at the beginning of a record and leaves the buffer at the next record.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One tile of the player's wilderness list (15006). typeIndex -1 marks a city; state 2 is
 * counting down timeMillis.
 */
public class CityListItem {
    public int id;
    public int typeIndex;
    public String name;
    public int level;
    public int iconId;
    public int specialId;
    public int x;
    public int y;
    public byte state;
    public long timeMillis;

    public void read(NetBuffer buffer) {
        id = buffer.readInt();
        typeIndex = buffer.readInt();
        name = buffer.readString();
        level = buffer.readInt();
        iconId = buffer.readInt();
        specialId = buffer.readInt();
        x = buffer.readInt();
        y = buffer.readInt();
        // state is a single signed byte. Only the value 2 is documented, as counting down
        // timeMillis.
        state = buffer.readByte();
        timeMillis = buffer.readLong();
    }
}
