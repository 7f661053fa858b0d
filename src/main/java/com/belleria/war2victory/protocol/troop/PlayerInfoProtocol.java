/*
 * Protocol 9007 uploads a player profile. buildRequest writes eleven strings and two ints, and
 * nothing is read from the response.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class PlayerInfoProtocol extends NetCommand {

    public String nickname;
    public String account;
    public String password;
    public String avatar;
    public int level;
    public int vipLevel;
    public String guild;
    public String title;
    public String region;
    public String channel;
    public String device;
    public String version;
    public String remark;

    public PlayerInfoProtocol() {
        protocolId = 9007;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        // The wire order is account, password, nickname, avatar, then level and vipLevel, which
        // differs from the declaration order. There is no setter, so callers assign these fields
        // directly before building the request.
        packet.writeString(account);
        packet.writeString(password);
        packet.writeString(nickname);
        packet.writeString(avatar);
        packet.writeInt(level);
        packet.writeInt(vipLevel);
        packet.writeString(guild);
        packet.writeString(title);
        packet.writeString(region);
        packet.writeString(channel);
        packet.writeString(device);
        packet.writeString(version);
        packet.writeString(remark);
        return packet;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
    }
}
