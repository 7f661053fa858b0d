package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The army group's store (5057): the entries and the army groups they can be given to.
 */
public class ArmyGroupData extends NetCommand {
    public int entryCount;
    public ArrayList<ArmyEntry> entries = new ArrayList<ArmyEntry>();
    public ArrayList<Long> armyGroups = new ArrayList<Long>();

    public ArmyGroupData() {
        protocolId = 5057;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        entryCount = buffer.readInt();
        entries.clear();
        for (int i = 0; i < entryCount; i++) {
            ArmyEntry entry = new ArmyEntry();
            entry.id = buffer.readInt();
            entry.name = buffer.readString();
            entry.count = buffer.readInt();
            entries.add(entry);
        }
        armyGroups.clear();
        for (int i = buffer.readInt(); i > 0; i--) {
            armyGroups.add(buffer.readLong());
        }
    }
}
