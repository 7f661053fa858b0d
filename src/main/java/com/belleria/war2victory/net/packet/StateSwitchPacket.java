package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Submits state switch for 22013.
 */
public class StateSwitchPacket extends NetCommand {

    /**
     * State
     */
    public byte state;

    /**
     * parseResponse reads nothing, so the response body is ignored.
     */
    public StateSwitchPacket() {
        // Protocol id.
        protocolId = 22013;
    }

    /**
     * Builds the request.
     *
     * @return The request buffer.
     */
    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        // The body is just this one byte after the base header. Call setState before building.
        buffer.writeByte(this.state);
        return buffer;
    }

    /**
     * Sets the state.
     *
     * @param state The state.
     */
    public void setState(byte state) {
        this.state = state;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {}
}
