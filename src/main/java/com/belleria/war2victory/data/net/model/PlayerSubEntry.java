/*
 * Holds one player sub-entry. read fills every field except visible from the packet. In this code,
 * visible is set to true only on the extra item that PlayerDetailProtocol builds.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class PlayerSubEntry {
    public int count;
    public int value;
    public String desc;
    public String name;
    public int id;
    public int kind;
    public boolean visible;

    public void read(NetBuffer packet) {
        id = packet.readInt();
        name = packet.readString();
        desc = packet.readString();
        kind = packet.readInt();
        value = packet.readInt();
        count = packet.readInt();
    }

}
