/*
 * For protocol 22006, a state code of 1 reads a single int into status. Other state codes leave
 * status unchanged, and it starts at 0.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class PlayerInfo extends NetCommand {
    public int status;

    public PlayerInfo() {
        protocolId = 22006;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        status = buffer.readInt();
    }
}
