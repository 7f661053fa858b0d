package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.packet.NetBuffer;

import java.util.ArrayList;

public class ArmyBase {

    public int x;
    public int y;

    public ExpeditionSide space;
    public byte value;
    public ArrayList<Integer> values = new ArrayList<Integer>();
    public int count;

    /**
     * Reads x, y, then a byte list prefixed by its count. value ends up as the last byte read.
     */
    public ArmyBase(NetBuffer packet) {
        x = packet.readInt();
        y = packet.readInt();
        values.clear();
        count = packet.readInt();
        for (int i = 0; i < count; i++) {
            value = packet.readByte();
            values.add(new Integer(value));
        }
    }
}
