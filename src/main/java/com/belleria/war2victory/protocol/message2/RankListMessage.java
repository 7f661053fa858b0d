/*
 * Requests a ranking page and finds where a chosen player sits in it. The request writes the
 * constant 10 and targetId. On stateCode 1, the response gives the sort type, the page number and
 * a count, followed by that many entries read with readRankEntry.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 同排行信息请求
 */
public class RankListMessage extends NetCommand {
    public int sortType;
    public int pageNo;
    public int entryCount;
    public ArrayList<ArmyGroupRankInfo> entries;

    /**
     * -1 is the default target. targetIndex stays -1 until an entry's playerId matches targetId.
     */
    public int targetId = -1;
    public int targetIndex = -1;

    public RankListMessage() {
        this.protocolId = 5010;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(10);
        buff.writeInt(this.targetId);
        return buff;
    }

    public void setTargetId(int playerId) {
        this.targetId = playerId;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
        switch (this.stateCode) {
            case 1:
                this.sortType = buff.readInt();
                this.pageNo = buff.readInt();
                this.entryCount = buff.readInt();
                this.entries = new ArrayList<>(this.entryCount);
                for (int i = 0; i < this.entryCount; i++) {
                    ArmyGroupRankInfo entry = new ArmyGroupRankInfo();
                    entry.readRankEntry(buff);
                    // If more than one entry matches, the last one wins. For example, with
                    // targetId 42 and entry player ids 7, 42, 9, targetIndex becomes 1.
                    // targetIndex is not reset before parsing, so a reused message keeps its old
                    // value when nothing matches.
                    if (this.targetId == entry.playerId) {
                        this.targetIndex = i;
                    }
                    this.entries.add(entry);
                }
                break;
        }
    }
}
