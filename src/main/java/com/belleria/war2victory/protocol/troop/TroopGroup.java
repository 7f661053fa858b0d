/*
 * Holds one troop group. read fills mode, bonus and a count-prefixed list of TroopEntry records,
 * and findEntry searches that list by id. createPacket builds a request body for the group from a
 * group number and the stored state.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class TroopGroup {
    public byte index;
    public int entryCount;
    public int mode;
    public int bonus;
    public ArrayList<TroopEntry> entries;
    private int state;

    public TroopGroup(int s) {
        setState(s);
    }

    /**
     * Returns the first entry with a matching id, or null when none matches. read must have run
     * first so that entries exists.
     */
    public TroopEntry findEntry(long id) {
        TroopEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == id) {
                entry = entries.get(i);
                break;
            }
        }
        return entry;
    }

    public NetBuffer createPacket(int style, byte group) {
        NetBuffer packet = new NetBuffer();
        // The body is the group byte, the state int and a fixed byte 10; the style argument is not
        // written.
        packet.writeByte(group);
        packet.writeInt(state);
        packet.writeByte((byte) 10);
        return packet;
    }

    public void setState(int s) {
        state = s;
    }

    public void read(NetBuffer packet) {
        mode = packet.readInt();
        bonus = packet.readInt();
        entryCount = packet.readInt();
        // Each read replaces the list and drops entries from any earlier read.
        entries = new ArrayList<TroopEntry>();
        for (int i = 0; i < entryCount; i++) {
            TroopEntry entry = new TroopEntry();
            entry.read(packet);
            entries.add(entry);
        }
    }
}
