/*
 * Continues the ArmyBase read with a type, an amount and an optional detail block, starting where
 * ArmyBase stopped in the packet.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class DetailedArmyEntry extends ArmyBase {

    public byte type;
    public int amount;
    public boolean hasDetail;
    public int level;
    public boolean flag;
    public String extra;

    public DetailedArmyEntry(NetBuffer packet) {
        super(packet);
        tileType = ExpeditionSide.SPACE;

        type = packet.readByte();
        amount = packet.readInt();

        // Only a marker byte of 2 turns on the detail block. Otherwise level stays 1, and flag and
        // extra keep their defaults.
        hasDetail = (packet.readByte() == 2) ? true : false;

        level = 1;
        if (hasDetail) {
            flag = (packet.readByte() == 1) ? true : false;
            level = packet.readInt();
            extra = packet.readString();
        }
    }

}
