package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One mail of a mail group. status is 1 once the mail is read; mailType is its type.
 */
public class TroopEntry {
    public long id;
    public byte status;
    public byte mailType;
    public String theme;
    public String sender;
    public long time;

    public void read(NetBuffer packet) {
        id = packet.readLong();
        status = packet.readByte();
        mailType = packet.readByte();
        theme = packet.readString();
        sender = packet.readString();
        time = packet.readLong();
    }
}
