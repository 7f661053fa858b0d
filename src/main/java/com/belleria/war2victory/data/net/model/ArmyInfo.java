/*
 * Decodes an army record that follows the MapTileData header in the same packet: name strings, a
 * level, a host and port, a tile index, a type, a time, a position and a list of ArmyUnit entries.
 * The length of that list depends on type.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ArmyInfo extends MapTileData {
    public String name;
    public String alias;
    public int level;
    public String host;
    public int port;
    public byte type;
    public long time;
    public int x;
    public int y;
    public int count;
    public ArrayList<ArmyUnit> items;
    public int kind;

    /**
     * Fields are read in wire order, so moving any read shifts every field after it.
     */
    public ArmyInfo(NetBuffer packet, ExpeditionSide aSpace) {
        super(packet);
        // space comes from the caller and is not read from the packet.
        space = aSpace;

        name = packet.readString();
        alias = packet.readString();
        level = packet.readInt();

        host = packet.readString();
        port = packet.readInt();
        index = packet.readInt();

        type = packet.readByte();

        time = packet.readLong();
        x = packet.readInt();
        y = packet.readInt();
        count = packet.readInt();
        // type 0 gets one extra first unit built from the time, not read from the packet
        if (type == 0)
            count += 1;

        items = new ArrayList<ArmyUnit>();
        items.clear();

        // Example: with type 0 and count 2 on the wire, count becomes 3. Unit 0 only gets the
        // time, and units 1 and 2 are read, so exactly two units are taken from the packet.
        for (int i = 0; i < count; i++) {
            ArmyUnit unit = new ArmyUnit();
            if (i == 0) {
                if (type == 0) {
                    unit.setTime(time);
                    items.add(unit);
                } else {
                    unit.read(packet);
                    items.add(unit);
                }
            } else {
                unit.read(packet);
                items.add(unit);
            }
        }
    }
}
