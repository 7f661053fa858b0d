/*
 * Protocol 15006 sends only the base request. A stateCode 1 reply gives a count and that many
 * CityListItem records, each reading its own fields in turn.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's wilderness tiles (15006).
 */
public class CityListData extends NetCommand {
    public int count;
    public ArrayList<CityListItem> items = new ArrayList<CityListItem>();

    public CityListData() {
        protocolId = 15006;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        count = buffer.readInt();
        // Cleared before refilling, so a reused command lists only the latest tiles. A failed
        // reply keeps the previous items and count.
        items.clear();
        for (int i = 0; i < count; i++) {
            CityListItem item = new CityListItem();
            item.read(buffer);
            items.add(item);
        }
    }
}
