/*
 * The request is only what the parent builds; parseResponse fills the public fields, which callers
 * read afterwards.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The alliance's level with the units each level adds, and its badge with the badges to choose
 * from (5030).
 */
public class ConscriptData extends NetCommand {
    public int level;
    public int unitsPerLevel;
    public byte hasBadge;
    public int badgeId;
    public int badgeCount;
    public ArrayList<Integer> badgeIds = new ArrayList<Integer>();

    public ConscriptData() {
        protocolId = 5030;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // On a stateCode other than 1, every field, the badge list included, keeps its value from
        // the last successful parse.
        if (stateCode != 1) {
            return;
        }
        level = buffer.readInt();
        unitsPerLevel = buffer.readInt();
        hasBadge = buffer.readByte();
        badgeId = buffer.readInt();
        badgeCount = buffer.readInt();
        // Cleared so a second parse replaces the list rather than appending.
        badgeIds.clear();
        for (int i = 0; i < badgeCount; i++) {
            badgeIds.add(buffer.readInt());
        }
    }
}
