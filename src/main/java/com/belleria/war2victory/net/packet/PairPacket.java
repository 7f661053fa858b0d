package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Submits values for 22015.
 */
public class PairPacket extends NetCommand {

    /**
     * Value A.
     */
    public int first;

    /**
     * Value B.
     */
    public int second;

    /**
     * parseResponse reads nothing, so the response body is ignored.
     */
    public PairPacket() {
        // Protocol id.
        protocolId = 22015;
    }

    /**
     * Builds the request.
     *
     * @return The request buffer.
     */
    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        // The write order fixes the wire order: first, then second.
        buffer.writeInt(this.first);
        buffer.writeInt(this.second);
        return buffer;
    }

    /**
     * Sets the values.
     *
     * @param first  Value A.
     * @param second Value B.
     */
    public void setValues(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {}
}
