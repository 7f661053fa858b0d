package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

public class ItemListProtocol extends NetCommand {

    public List<ItemListEntry> items;
    public int count;
    public int total;
    public int page;

    public ItemListProtocol() {
        protocolId = 15013;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        // The request body is a single int 0.
        packet.writeInt(0);
        return packet;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            count = packet.readInt();
            // items is rebuilt on each success response.
            items = new ArrayList<ItemListEntry>();
            for (int i = 0; i < count; i++) {
                ItemListEntry item = new ItemListEntry(packet);
                items.add(item);
            }

            // total and page come after the items, so every item must be fully consumed before
            // these are read.
            total = packet.readInt();
            page = packet.readInt();

            break;
        default:
        }
    }
}
