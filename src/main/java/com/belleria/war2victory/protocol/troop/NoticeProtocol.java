/*
 * Protocol 9002 sends a level byte and a long value. A success response decodes one notice: kind,
 * subject, times, place, author, text, a flag and a byte-counted list of NoticeEntry records.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class NoticeProtocol extends NetCommand {

    public byte kind;
    public String subject;
    public String place;
    public long startTime;
    public long endTime;
    public String author;
    public String text;
    public byte flag;
    public ArrayList<NoticeEntry> entries;
    public int entryCount;
    public byte level;
    public long value;

    public NoticeProtocol() {
        protocolId = 9002;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeByte(level);
        packet.writeLong(value);
        return packet;
    }

    /**
     * Set these before buildRequest, which writes level and then value.
     */
    public void setLevelValue(byte lvl, long val) {
        level = lvl;
        value = val;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            kind = packet.readByte();
            subject = packet.readString();
            // On the wire, place comes between startTime and endTime, so this read order must be
            // kept.
            startTime = packet.readLong();
            place = packet.readString();
            endTime = packet.readLong();
            author = packet.readString();
            text = packet.readString();
            // Replaces each two-character sequence of a backslash followed by n with a real
            // newline character.
            text = text.replace("\\n", "\n");
            flag = packet.readByte();
            // The count is one signed byte widened to int, so at most 127 entries are read. A byte
            // above 127 reads as negative and adds no entries.
            entryCount = packet.readByte();
            entries = new ArrayList<NoticeEntry>();
            for (int i = 0; i < entryCount; i++) {
                NoticeEntry entry = new NoticeEntry(packet);
                entries.add(entry);
            }
            break;
        default:
            break;
        }
    }

}
