/*
 * Has the same shape as the 22021 reply but uses protocol 22026. A state code of 1 reads one
 * string into inviteCode, and any other leaves it unchanged.
 */
package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class InviteCodeResponse2 extends NetCommand {
    public String inviteCode;

    public InviteCodeResponse2() {
        protocolId = 22026;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        inviteCode = buffer.readString();
    }
}
