/*
 * Protocol 9004 sends account data. setAccount stores name, type, host and token, and buildRequest
 * writes them in that order. Nothing is read from the response.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class AccountProtocol extends NetCommand {

    public String name;
    public byte type;
    public String host;
    public String token;

    public AccountProtocol() {
        protocolId = 9004;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeString(name);
        packet.writeByte(type);
        packet.writeString(host);
        packet.writeString(token);
        return packet;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
    }

    /**
     * Must run before buildRequest, which writes exactly the values stored here.
     */
    public void setAccount(String name, byte type, String host, String token) {
        this.name = name;
        this.type = type;
        this.host = host;
        this.token = token;
    }
}
