/*
 * Sends a chat text to the server and reads back a list of chat entries. The request is the base
 * buffer plus the constant 10 and the text. A response with stateCode 1 holds a target id, flags
 * and a count, followed by that many entries, each read with readChatEntry.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 消息请求
 */
public class ChatHistoryMessage extends NetCommand {
    public String text;

    public int targetId;
    public int flags;
    public int entryCount;
    public ArrayList<ArmyGroupRankInfo> entries;

    public ChatHistoryMessage() {
        // Starting with an empty string means buildRequest has text to write even if setText is
        // never called.
        this.text = "";
        this.protocolId = 5009;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(10);
        buff.writeString(this.text);
        return buff;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
        // Only stateCode 1 carries a body. With any other code, the previous field values are left
        // unchanged.
        switch (this.stateCode) {
            case 1:
                this.targetId = buff.readInt();
                this.flags = buff.readInt();
                this.entryCount = buff.readInt();
                this.entries = new ArrayList<>(this.entryCount);
                for (int i = 0; i < this.entryCount; i++) {
                    ArmyGroupRankInfo entry = new ArmyGroupRankInfo();
                    entry.readChatEntry(buff);
                    this.entries.add(entry);
                }
                break;
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
