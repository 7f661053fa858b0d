/*
 * Holds one squad slot: the group type sent in requests, plus the kind, level and member entries
 * read back. It builds its own buffer, with the constant 10, the group type and a slot index byte.
 * read() consumes kind, level and count, then count entries through readSquadEntry.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 部队
 */
public class SquadData {
    private int groupType;

    public int count;
    public int kind;
    public int level;
    public ArrayList<ArmyGroupRankInfo> items;

    public int index;

    public SquadData(int type) {
        setGroupType(type);
    }

    public NetBuffer buildRequest(int protocolId, byte index) {
        // This uses a new NetBuffer rather than a base-class buffer, so only these three fields go
        // into the request.
        NetBuffer buff = new NetBuffer();
        buff.writeInt(10);
        buff.writeInt(this.groupType);
        buff.writeByte(index);
        return buff;
    }

    public void setGroupType(int type) {
        this.groupType = type;
    }

    public void read(NetBuffer buff) {
        this.kind = buff.readInt();
        this.level = buff.readInt();
        this.count = buff.readInt();
        // Each read replaces the list, so a squad keeps only the members from its latest response.
        this.items = new ArrayList<>(this.count);
        for (int m = 0; m < this.count; m++) {
            ArmyGroupRankInfo item = new ArmyGroupRankInfo();
            item.readSquadEntry(buff);
            this.items.add(item);
        }
    }
}
