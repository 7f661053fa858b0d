/*
 * Fetches the item list. There is no buildRequest override, so the request is just the base
 * NetCommand buffer. On stateCode 1, the response is a count followed by that many ItemEntry
 * records, read in order.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 物品列表 
 *    REQUEST:
 * REPONSE:
 * n  ItemEntry array
 */
public class ItemListMessage extends NetCommand {
    public int count;
    public ArrayList<ItemEntry> items;

    public ItemListMessage() {
        this.protocolId = 5016;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
        switch (this.stateCode) {
            case 1:
                this.count = buff.readInt();
                this.items = new ArrayList<>(this.count);
                for (int i = 0; i < this.count; i++) {
                    ItemEntry item = new ItemEntry();
                    item.read(buff);
                    this.items.add(item);
                }
                break;
        }
    }
}
