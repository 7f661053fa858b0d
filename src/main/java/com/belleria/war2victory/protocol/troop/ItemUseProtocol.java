/*
 * Protocol 9003 sends a kind byte, an amount and a list of long ids. Nothing is read from the
 * response.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class ItemUseProtocol extends NetCommand {

    public byte kind;
    public int amount;
    public long[] ids;

    public ItemUseProtocol() {
        protocolId = 9003;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeByte(kind);
        packet.writeInt(amount);
        // No count is written before the ids. For example, setFields((byte) 1, 2, 5L, 9L) writes
        // 1, 2, 5, 9.
        for (int i = 0; i < ids.length; i++) {
            packet.writeLong(ids[i]);
        }
        return packet;
    }

    /**
     * The varargs array is stored as ids, so a call with no ids sends only kind and amount.
     */
    public void setFields(byte k, int a, long... id) {
        kind = k;
        amount = a;
        ids = id;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
    }

}
