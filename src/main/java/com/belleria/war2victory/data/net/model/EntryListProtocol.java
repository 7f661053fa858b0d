/*
 * Protocol 15014 sends a single zero int. On success it reads a byte count, then that many
 * CollectionEntry records, each of which reads its own fields from the packet.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class EntryListProtocol extends NetCommand {

    public ArrayList<CollectionEntry> entries;
    public byte count;

    public EntryListProtocol() {
        protocolId = 15014;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeInt(0);
        return packet;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            // count is a signed byte, so a wire value above 127 reads as negative and the loop
            // adds no entries.
            count = packet.readByte();
            entries = new ArrayList<CollectionEntry>();
            for (int i = 0; i < count; i++) {
                CollectionEntry item = new CollectionEntry(packet);
                entries.add(item);
            }
            break;
        default:
        }
    }

}
