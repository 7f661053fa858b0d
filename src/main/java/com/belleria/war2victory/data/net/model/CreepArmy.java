/*
 * Decodes a creep tile from the buffer, reading after the base head in strict wire order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class CreepArmy extends ArmyBase {
    public byte type;
    public String spriteName;
    public long mass;
    public int max;
    public int current;
    public int flag;
    public int kind;
    public int hp;

    public CreepArmy(NetBuffer buffer) {
        super(buffer);
        type = buffer.readByte();
        spriteName = buffer.readString();
        mass = buffer.readLong();
        max = buffer.readInt();
        current = buffer.readInt();
        // The byte widens with its sign, so a wire value of 0xFF becomes -1 in flag and in kind.
        flag = buffer.readByte();
        kind = buffer.readByte();
        hp = buffer.readInt();
    }
}
