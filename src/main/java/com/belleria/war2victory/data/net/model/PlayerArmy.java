/*
 * Decodes a player tile entry from a tile batch: base head, then image, fire state and value, four
 * status flags, background index and two strings, strictly in this order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class PlayerArmy extends ArmyBase {
    public int imageId;
    public byte fireState;
    public int fireValue;
    public boolean hasShield;
    public boolean hasGuard;
    public boolean hasTrap;
    public boolean hidden;
    public int bgIndex;
    public boolean useAlternate;
    public String alternateText;
    public String nameText;

    public PlayerArmy(NetBuffer buffer) {
        super(buffer);
        imageId = buffer.readInt();
        fireState = buffer.readByte();
        fireValue = buffer.readInt();
        // Each flag is true only for a byte of exactly 1.
        hasShield = buffer.readByte() == 1;
        hasGuard = buffer.readByte() == 1;
        hasTrap = buffer.readByte() == 1;
        hidden = buffer.readByte() == 1;
        bgIndex = buffer.readByte();
        // alternateText is read whether or not useAlternate is set, which keeps nameText aligned.
        useAlternate = buffer.readByte() == 1;
        alternateText = buffer.readString();
        nameText = buffer.readString();
    }
}
