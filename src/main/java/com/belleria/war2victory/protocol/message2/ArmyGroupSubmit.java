/*
 * Callers fill the two fields through setData before buildRequest, which appends them to whatever
 * the parent's buildRequest has already written. Without setData, armies is still null and
 * buildRequest fails on its size call. The reply carries nothing this class reads.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends armies from the army group's store to a member (5058): the member id, then each army id
 * with its count.
 */
public class ArmyGroupSubmit extends NetCommand {
    private long targetId;
    private HashMap<Integer, ArmyEntry> armies;

    public ArmyGroupSubmit() {
        protocolId = 5058;
    }

    public void setData(long targetId, HashMap<Integer, ArmyEntry> armies) {
        this.targetId = targetId;
        this.armies = armies;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeLong(targetId);
        buffer.writeInt(armies.size());
        // Only each entry's count goes out. Pairs follow the HashMap's iteration order, not key
        // order: for {3: 10, 7: 2} the buffer may get targetId, 2, then 3, 10, 7, 2 or 7, 2, 3,
        // 10.
        for (Map.Entry<Integer, ArmyEntry> e : armies.entrySet()) {
            buffer.writeInt(e.getKey());
            buffer.writeInt(e.getValue().count);
        }
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
