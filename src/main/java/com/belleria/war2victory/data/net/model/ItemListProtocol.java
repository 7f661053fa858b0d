package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

public class ItemListProtocol extends NetCommand {

    public List<AreaData> areas;
    public int count;
    public int itemCount;
    public int diamondCost;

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
            // areas is rebuilt on each success response.
            areas = new ArrayList<AreaData>();
            for (int i = 0; i < count; i++) {
                AreaData item = new AreaData(packet);
                areas.add(item);
            }

            // itemCount and diamondCost come after the areas, so every area must be fully consumed before
            // these are read.
            itemCount = packet.readInt();
            diamondCost = packet.readInt();

            break;
        default:
        }
    }
}
