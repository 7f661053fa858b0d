/*
 * Submits a return code with protocol 22025. setReturnCode stores the string that buildRequest
 * appends after the base request.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class SubmitReturnCodeRequest extends NetCommand {
    private String returnCode;

    public SubmitReturnCodeRequest() {
        protocolId = 22025;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeString(returnCode);
        return buffer;
    }

    /**
     * Reads nothing from the reply body.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
