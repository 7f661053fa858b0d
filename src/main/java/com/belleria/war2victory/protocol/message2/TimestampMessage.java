/*
 * Sends a time value to the server: the request appends timestamp as a long, and the response has
 * no body. If setTimestamp is not called first, the value sent is 0.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 校准时间<br>
 * request:<br>
 * long: 时间<br>
 * reponse:<br>
 * 无<br>
 */
public class TimestampMessage extends NetCommand {
    private long timestamp;

    public TimestampMessage() {
        this.protocolId = 5017;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeLong(this.timestamp);
        return buff;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
    }
}
