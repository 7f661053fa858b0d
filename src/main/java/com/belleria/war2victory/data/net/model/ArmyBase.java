/*
 * Reads a map position and then a count-prefixed list of one-byte icon codes from a NetBuffer in
 * its constructor. DetailedArmyEntry goes on reading the same packet after it.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ArmyBase {

    public int x;
    public int y;

    public ExpeditionSide tileType;
    public byte value;
    public ArrayList<Integer> icons = new ArrayList<Integer>();
    public int iconCount;

    public ArmyBase(NetBuffer packet) {
        x = packet.readInt();
        y = packet.readInt();
        icons.clear();
        iconCount = packet.readInt();
        for (int i = 0; i < iconCount; i++) {
            // After the loop, value holds the last icon byte read, or keeps its default when
            // iconCount is zero.
            value = packet.readByte();
            icons.add(new Integer(value));
        }
    }
}
