/*
 * Protocol 9005 sends only the base request. On success it reads one result byte; other state
 * codes leave result unchanged.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class StateProtocol extends NetCommand {

    public byte result;

    public StateProtocol() {
        protocolId = 9005;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            result = packet.readByte();
            break;
        default:
            break;
        }
    }

}
