/*
 * Protocol 15015 requests a ranking page. setValues stores the query, and buildRequest writes it
 * as three ints and four filter bytes. A success response refills list with the returned RankEntry
 * records, sorted ascending by id.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankingProtocol extends NetCommand {

    /**
     * These query fields are private and set only through setValues. That call must come before
     * buildRequest, or every field is sent as zero.
     */
    private int col;
    private int row;
    private int rowLimit;
    private byte filterOne;
    private byte filterTwo;
    private byte filterThree;
    private byte filterFour;

    public int total;

    public List<RankEntry> list;

    public RankingProtocol() {
        protocolId = 15015;
        // list is created once and cleared on each success. Callers that hold a reference see it
        // refilled in place, not replaced.
        list = new ArrayList<RankEntry>();
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer packet = super.buildRequest();
        packet.writeInt(col);
        packet.writeInt(row);
        packet.writeInt(rowLimit);
        packet.writeByte(filterOne);
        packet.writeByte(filterTwo);
        packet.writeByte(filterThree);
        packet.writeByte(filterFour);
        return packet;
    }

    public void setValues(int col, int row, int rowLimit, byte filterOne, byte filterTwo, byte filterThree, byte filterFour) {
        this.col = col;
        this.row = row;
        this.rowLimit = rowLimit;
        this.filterOne = filterOne;
        this.filterTwo = filterTwo;
        this.filterThree = filterThree;
        this.filterFour = filterFour;
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            list.clear();
            total = packet.readInt();
            // A total of 0 leaves list empty after the clear and skips the sort.
            if (total != 0) {
                for (int i = 0; i < total; i++) {
                    RankEntry entry = new RankEntry();
                    entry.read(packet);
                    list.add(entry);
                }

                // Compares the long ids directly rather than subtracting them, so no long
                // difference is narrowed to the int that compare returns. Ids 30, 10, 20 sort to
                // 10, 20, 30.
                Comparator<RankEntry> comparator = new Comparator<RankEntry>() {
                    @Override
                    public int compare(RankEntry lhs, RankEntry rhs) {
                        return lhs.id > rhs.id ? 1 : (lhs.id < rhs.id ? -1 : 0);
                    }
                };
                Collections.sort(list, comparator);
            }
            break;
        default:
            break;
        }
    }
}
