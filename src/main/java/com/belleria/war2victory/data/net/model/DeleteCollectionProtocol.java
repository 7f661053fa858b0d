/*
 * Sends protocol 15004 with two int coordinates, x first; the reply carries nothing the command
 * reads.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Removes the bookmark at (coordX, coordY) (15004).
 */
public class DeleteCollectionProtocol extends NetCommand {
    private int coordX;
    private int coordY;

    public DeleteCollectionProtocol() {
        protocolId = 15004;
    }

    /**
     * Call this before the request is built, or both coordinates go out as 0.
     */
    public void setCoordinate(int coordX, int coordY) {
        this.coordX = coordX;
        this.coordY = coordY;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(coordX);
        buffer.writeInt(coordY);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
