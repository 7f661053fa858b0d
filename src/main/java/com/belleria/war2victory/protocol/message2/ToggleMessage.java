/*
 * Flips a server-side switch and reads back its resulting state. The request appends toggleId. On
 * stateCode 1, the response is a single byte, stored in enabled. Any other code leaves enabled at
 * its previous value.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 开关提升
 * REQUEST:
 * int: 开关id
 * REPONSE:
 * byte: 操作后的状态
 */
public class ToggleMessage extends NetCommand {
    public int toggleId;
    public byte enabled;

    public ToggleMessage() {
        this.protocolId = 5012;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(this.toggleId);
        return buff;
    }

    public void setToggleId(int id) {
        this.toggleId = id;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
        switch (this.stateCode) {
            case 1:
                this.enabled = buff.readByte();
                break;
        }
    }
}
