/*
 * setCell stores a cell's x and y, and buildRequest appends them as two ints, x first, under
 * protocol 15003. Without setCell both are 0. The reply body is not read.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class CollectionAddCommand extends NetCommand {
    private int cellX;
    private int cellY;

    public CollectionAddCommand() {
        protocolId = 15003;
    }

    public void setCell(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(cellX);
        buffer.writeInt(cellY);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
