/*
 * Sends a code with protocol 22020. setCode stores the string that buildRequest appends after the
 * base request, and the reply body is not read.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class InviteCodeRequest extends NetCommand {
    private String code;

    public InviteCodeRequest() {
        protocolId = 22020;
    }

    /**
     * Call this before buildRequest, which writes whatever code holds at that moment.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeString(code);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
