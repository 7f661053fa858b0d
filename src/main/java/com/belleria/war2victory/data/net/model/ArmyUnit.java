/*
 * read fills the buff from the buffer as three strings followed by a long time. setTime overwrites
 * remainTime alone and leaves the other fields as read.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One buff on a creep tile.
 */
public class ArmyUnit {
    public String imageKey;
    public String name;
    public String description;
    public long remainTime;

    public void setTime(long time) {
        remainTime = time;
    }

    public void read(NetBuffer buffer) {
        imageKey = buffer.readString();
        name = buffer.readString();
        description = buffer.readString();
        remainTime = buffer.readLong();
    }
}
