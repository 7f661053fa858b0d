/*
 * Decodes a legion tile entry: the base head first, then sprite, side, counts and flags in fixed
 * wire order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class LegionArmy extends ArmyBase {
    public String spriteName;
    public int side;
    public int count;
    public int special;
    public int highlight;
    public int stackCount;

    public LegionArmy(NetBuffer buffer) {
        super(buffer);
        spriteName = buffer.readString();
        side = buffer.readByte();
        count = buffer.readInt();
        special = buffer.readInt();
        // highlight and stackCount come from single signed bytes, so they range from -128 to 127.
        highlight = buffer.readByte();
        stackCount = buffer.readByte();
    }
}
