/*
 * For protocol 22021, a state code of 1 makes parseResponse read one string into code. Any other
 * state code leaves code at its previous value.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class InviteCodeResponse extends NetCommand {
    public String code;

    public InviteCodeResponse() {
        protocolId = 22021;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        code = buffer.readString();
    }
}
