/*
 * Requests a page of trade records and replaces the held list with the result. The request writes
 * pageSize and sortMode, which default to 10 and 1 until setPaging changes them. On stateCode 1,
 * the response gives the page number, a total, and a byte count of records. The records list is
 * cleared and refilled, so a reused instance holds only the latest page.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 交易
 *
 *   REQUEST:
 *   一页多少条      默认10条<br>
 * 排序方式        默认1<br>
 * REPONSE:<br>
 * 当前页码 <br>
 * 总页数<br>
 * byte:消息数量<br>
 * N个<br>
 * long：发起时间 <br>
 * byte：挂单状态 <br>
 * str<br>
 * str<br>
 * long：完成时间 <br>
 */
public class TradeListMessage extends NetCommand {
    /**
     * One trade entry. Its fields are filled in the order the response stores them, not the order
     * they are declared here.
     */
    public static class TradeRecord {
        public long startTime;
        public long endTime;
        public byte state;
        public String player;
        public String note;
    }

    private int pageSize = 10;
    private int sortMode = 1;

    public int page;
    public int total;
    public byte count;
    public ArrayList<TradeRecord> records;

    public TradeListMessage() {
        this.protocolId = 5014;
        this.records = new ArrayList<TradeRecord>(this.count);
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(this.pageSize);
        buff.writeInt(this.sortMode);
        return buff;
    }

    public void setPaging(int size, int sort) {
        this.pageSize = size;
        this.sortMode = sort;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
        switch (this.stateCode) {
        case 1:
            this.page = buff.readInt();
            this.total = buff.readInt();
            // count is a signed byte, so a single response can yield at most 127 records.
            this.count = buff.readByte();
            this.records.clear();
            for (int m = 0; m < this.count; m++) {
                TradeRecord record = new TradeRecord();
                record.startTime = buff.readLong();
                record.state = buff.readByte();
                // The note string comes before the player string in the stream. Swapping these two
                // reads would put each value in the other field.
                record.note = buff.readString();
                record.player = buff.readString();
                record.endTime = buff.readLong();
                this.records.add(record);
            }
            break;
    }
    }
}
