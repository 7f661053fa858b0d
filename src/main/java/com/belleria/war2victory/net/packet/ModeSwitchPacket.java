package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Submits mode switch for 22011.
 */
public class ModeSwitchPacket extends NetCommand {

    /**
     * Mode
     */
    public byte mode;

    /**
     * parseResponse reads nothing, so the response body is ignored.
     */
    public ModeSwitchPacket() {
        // Protocol id.
        protocolId = 22011;
    }

    /**
     * Builds the request.
     *
     * @return The request buffer.
     */
    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        // The body is just this one byte after the base header. Call setMode before building.
        buffer.writeByte(this.mode);
        return buffer;
    }

    /**
     * Sets the mode.
     *
     * @param mode The mode.
     */
    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {}
}
