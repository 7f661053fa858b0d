package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One allied army staying in the capital: remainingTime -1 means it stays until recalled.
 */
public class AllyMember {
    public long commanderId;
    public String commanderName;
    public String headImage;
    public String cityName;
    public int posX;
    public int posY;
    public long stayTime;
    public long remainingTime;

    public void read(NetBuffer buffer) {
        commanderId = buffer.readLong();
        commanderName = buffer.readString();
        headImage = buffer.readString();
        cityName = buffer.readString();
        posX = buffer.readInt();
        posY = buffer.readInt();
        stayTime = buffer.readLong();
        remainingTime = buffer.readLong();
    }
}
