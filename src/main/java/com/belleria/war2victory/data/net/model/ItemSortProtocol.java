/*
 * Protocol 15017 sends one id and reads a count-prefixed list of ItemEntry records, then sorts
 * them by order in ascending order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemSortProtocol extends NetCommand {

    public int count;
    public ArrayList<ItemEntry> entries;
    public int id;

    public ItemSortProtocol() {
        protocolId = 15017;
    }

    @Override
    public NetBuffer buildRequest() {
        // The request starts from a new empty buffer that holds only the id, not from the base
        // class buildRequest.
        NetBuffer packet = new NetBuffer();
        packet.writeInt(id);
        return packet;
    }

    /**
     * Set this before building the request; the id is the only payload.
     */
    public void setId(int newId) {
        id = newId;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        count = packet.readInt();
        entries = new ArrayList<ItemEntry>();
        for (int i = 0; i < count; i++) {
            ItemEntry entry = new ItemEntry();
            entry.read(packet);
            entries.add(entry);
        }

        // Sorts ascending by order, so orders 5, 2, 9 end as 2, 5, 9. Collections.sort is stable,
        // so entries with equal orders keep their arrival order.
        Comparator<ItemEntry> comparator = new Comparator<ItemEntry>() {
            @Override
            public int compare(ItemEntry lhs, ItemEntry rhs) {
                return lhs.order > rhs.order ? 1
                        : (lhs.order < rhs.order ? -1 : 0);
            }
        };
        Collections.sort(entries, comparator);
    }
}
