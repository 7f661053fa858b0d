/*
 * Sends an int index under protocol 22008 and, when the reply's state code is 1, reads a count
 * followed by that many items into a new list, each item starting unselected. For any other state
 * code nothing is read and the fields keep their earlier values, which are null and 0 before the
 * first reply with state 1.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Fetches entries for 22008.
 */
public class EntryListPacket extends NetCommand {
    /**
     * Entry count.
     */
    public int entryCount;

    /**
     * Entries.
     */
    public ArrayList<DecomposeItem> entries;

    /**
     * Index sent as the request's only payload; set it through setIndex before sending.
     */
    private int index;

    public EntryListPacket() {
        // Protocol id.
        protocolId = 22008;
    }

    /**
     * Builds the request.
     *
     * @return The request buffer.
     */
    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(index);
        return buffer;
    }

    /**
     * Sets the index.
     *
     * @param index The index.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        switch (this.stateCode) {
            case 1:
                entryCount = buffer.readInt();
                // Each reply gets a new list, so a list handed out earlier is not changed by later
                // replies.
                entries = new ArrayList<DecomposeItem>();

                for (int i = 0; i < entryCount; i++) {
                    DecomposeItem item = new DecomposeItem();
                    item.type = buffer.readInt();
                    item.count = buffer.readString();
                    item.name = buffer.readString();
                    item.iconId = buffer.readInt();
                    item.selected = false;
                    entries.add(item);
                }

                break;
        }
    }
}
