/*
 * One gift entry, read from a NetBuffer as name, count, then item id; DiamondGoods also fills one
 * by hand.
 */
package com.calletia.zjqx.android.market;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class GoodsGift {

    public String name;
    public int count;
    public int itemId;
    
    public void readFrom (NetBuffer buffer) {
        name = buffer.readString();
        count = buffer.readInt();
        itemId = buffer.readInt();
    }
}
