/*
 * Holds one shop entry and reads it from a NetBuffer in a fixed field order: ids, name, price
 * text, discount, tag, counted bonus and gift lists, an optional time, a flag, and a hint.
 */
package com.calletia.zjqx.android.market;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class DiamondGoods {
    public int goodsId;
    public int type;
    public String name;
    public String priceText;
    public float price;

    public int discount;
    public int extraCount;

    public String tag;

    public ArrayList<GoodsBonus> extras;

    public ArrayList<GoodsGift> gifts;
    public int giftTotal;
    public int giftCount;
    public long remainingTime;

    public byte flag;
    public String hint;
    

    public void readFrom (NetBuffer buffer) {
        
        goodsId = buffer.readInt();
        type = buffer.readInt();
        name = buffer.readString();
        priceText = buffer.readString();
        // A non-numeric price string makes parseFloat throw NumberFormatException, which aborts
        // the read.
        price = Float.parseFloat(priceText);
        
        discount = buffer.readInt();
        tag = buffer.readString();
        extraCount = buffer.readInt();

        extras = new ArrayList<GoodsBonus>(extraCount);
        for (int i = 0; i < extraCount; i++) {
            GoodsBonus extra = new GoodsBonus();
            extra.readFrom(buffer);
            extras.add(extra);
        }

        giftCount = buffer.readInt();
        // giftTotal starts at giftCount and grows by one if flag adds a gift, so after readFrom it
        // equals gifts.size().
        giftTotal = giftCount;
        gifts = new ArrayList<GoodsGift>();

        for (int i = 0; i < giftCount; i++) {
            GoodsGift gift = new GoodsGift();
            gift.readFrom(buffer);
            gifts.add(gift);
        }

        // The time is on the wire only when at least one gift was sent; non-positive values are
        // stored as -100.
        if (giftCount > 0) {
            remainingTime = buffer.readLong();
            if (remainingTime <= 0) {
                remainingTime = -100;
            }
        }
        
        flag = buffer.readByte();
        
        // With flag 1 an extra gift follows as name then item id, and its count is fixed at 1.
        if (flag == 1) {
            giftTotal++;
            GoodsGift gift = new GoodsGift();
            gift.name = buffer.readString();
            gift.count = 1;
            gift.itemId = buffer.readInt();
            gifts.add(gift);
        }
        hint = buffer.readString();
    }

}
