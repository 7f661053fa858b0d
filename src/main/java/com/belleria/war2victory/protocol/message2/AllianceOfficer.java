package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One member of the alliance with his post.
 */
public class AllianceOfficer {
    public long id;
    public String name;
    public int headId;
    public String position;
    public long lastLoginTime;
    public int contribution;
    public long fame;

    public void read(NetBuffer buffer) {
        id = buffer.readLong();
        name = buffer.readString();
        headId = buffer.readInt();
        position = buffer.readString();
        lastLoginTime = buffer.readLong();
        contribution = buffer.readInt();
        fame = buffer.readLong();
    }
}
