/*
 * Reads one bonus entry from a NetBuffer as a flag byte followed by an int amount.
 */
package com.calletia.zjqx.android.market;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class GoodsBonus {

    public byte flag;
    public int amount;
    
    public void readFrom (NetBuffer buffer) {
        flag = buffer.readByte();
        amount = buffer.readInt();
    }
}
