/*
 * Parses a list of groups under protocol 22010: a title, a byte count of groups, and for each
 * group its members, each read by RewardItem.parseDetail, followed by a ready byte, then one
 * trailing flag byte. While reading, it counts groups whose ready byte is 1 and takes as leader
 * the member whose flag is 1. isAllReady later sums the stored ready bytes and compares the sum
 * with groupCount, so it needs a parsed reply first.
 */
package com.belleria.war2victory.net.packet;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Fetches groups for 22010.
 */
public class GroupListPacket extends NetCommand {
    /**
     * Group count.
     */
    public int groupCount;

    /**
     * Ready groups.
     */
    public byte readyCount;

    /**
     * Title.
     */
    public String name;

    /**
     * Groups.
     */
    public SparseArray<Group> groups;

    /**
     * Flag.
     */
    public byte flagA;

    public GroupListPacket() {
        // Protocol id.
        protocolId = 22010;
    }

    /**
     * Parses the response.
     *
     * @param buffer The response buffer.
     */
    @Override
    public void parseResponse(NetBuffer buffer) {
        this.readyCount = 0;
        this.name = buffer.readString();
        this.groupCount = buffer.readByte();

        if (this.groups != null) {
            // The old SparseArray is emptied before it is replaced, so code still holding it sees
            // no groups.
            this.groups.clear();
        }

        this.groups = new SparseArray<Group>();

        for (int i = 0; i < this.groupCount; i++) {
            Group p = new Group();

            p.memberCount = buffer.readByte();
            p.members = new ArrayList<RewardItem>(p.memberCount);

            for (int j = 0; j < p.memberCount; j++) {
                RewardItem memberA = new RewardItem();
                memberA.parseDetail(buffer);
                p.members.add(memberA);

                if (memberA.flag == 1) {
                    // With several flagged members the last one wins; with none, leaderId stays 0.
                    p.leaderId = memberA.id;
                }
            }

            p.ready = buffer.readByte();

            if (p.ready == 1) {
                this.readyCount++;
            }

            // Keys are the positions 0 to groupCount-1, which isAllReady relies on when it looks
            // groups up by index.
            this.groups.put(i, p);
        }

        this.flagA = buffer.readByte();
    }

    public boolean isAllReady() {
        boolean isAllReady = false;
        byte readyNum = 0;

        for (int i = 0; i < this.groupCount; i++) {
            // With ready bytes 1, 0, 1 and groupCount 3 the sum is 2 and the result is false; with
            // no groups the sum 0 equals 0 and the result is true.
            readyNum = (byte) (readyNum + this.groups.get(i).ready);
        }

        if (readyNum == this.groupCount) {
            isAllReady = true;
        }

        return isAllReady;
    }

    /**
     * Group struct.
     */
    public class Group {
        /**
         * Member count.
         */
        public int memberCount;

        /**
         * Leader id.
         */
        public int leaderId;

        /**
         * Ready state.
         */
        public byte ready;

        /**
         * Members.
         */
        public ArrayList<RewardItem> members;
    }
}
