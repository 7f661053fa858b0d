/*
 * Reads one entry from a reply buffer: the text, then a long time, in that order.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One event line of a city.
 */
public class CityEntry {
    public String content;
    public long time;

    public void read(NetBuffer buffer) {
        content = buffer.readString();
        time = buffer.readLong();
    }
}
