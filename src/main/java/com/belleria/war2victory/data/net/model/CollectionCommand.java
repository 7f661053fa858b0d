package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Enters the field tile with the given number of free slots (15008); the reply carries the text
 * to show.
 */
public class CollectionCommand extends NetCommand {
    public String resultMessage;
    private int params;

    public CollectionCommand() {
        protocolId = 15008;
    }

    public void setParams(int params) {
        this.params = params;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(params);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        resultMessage = buffer.readString();
    }
}
