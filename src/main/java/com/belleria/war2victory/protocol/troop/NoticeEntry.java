/*
 * Decodes one mail attachment from a NetBuffer in a fixed order: int, string, string, int.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One item attached to a mail.
 */
public class NoticeEntry {
    public int iconId;
    public String name;
    public String description;
    public int count;

    /**
     * The read order must match the sender's field layout.
     */
    public NoticeEntry(NetBuffer packet) {
        iconId = packet.readInt();
        name = packet.readString();
        description = packet.readString();
        count = packet.readInt();
    }
}
