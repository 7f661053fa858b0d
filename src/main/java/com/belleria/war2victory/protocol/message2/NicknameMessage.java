/*
 * Asks to change the nickname. The request appends only the nickname string, and the response has
 * no body. The field starts as null, so setNickname must be called before sending.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 更改昵称请求
 * request:
 * str: 昵称
 * response:
 * 无
 */
public class NicknameMessage extends NetCommand {
    private String nickname;

    public NicknameMessage() {
        this.protocolId = 5015;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeString(this.nickname);
        return buff;
    }

    public void setNickname(String name) {
        this.nickname = name;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
    }
}
