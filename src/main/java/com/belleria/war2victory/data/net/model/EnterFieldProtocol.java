/*
 * Sends protocol 15007 with an int tileY followed by a long mapId; the reply is not parsed.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class EnterFieldProtocol extends NetCommand {
    private int tileY;
    private long mapId;

    public EnterFieldProtocol() {
        protocolId = 15007;
    }

    /**
     * Both values stay 0 unless this is called before buildRequest.
     */
    public void setTarget(int tileY, long mapId) {
        this.tileY = tileY;
        this.mapId = mapId;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(tileY);
        buffer.writeLong(mapId);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
