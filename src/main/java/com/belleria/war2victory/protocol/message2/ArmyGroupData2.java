package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's army group state: joinState -1 when in no group, the own group first in groups,
 * and the pending applications.
 */
public class ArmyGroupData2 extends NetCommand {
    public byte joinState;
    public byte state;
    public byte membershipState;
    public byte status;
    public long time;
    public long leaderId;
    public int count;
    public int extraCount;
    public int groupCount;
    public ArrayList<ArmyGroupRankInfo> groups = new ArrayList<ArmyGroupRankInfo>();
    public ArrayList<ArmyGroupRankInfo> warInfos;
    public ArrayList<ArmyGroupRankInfo> rankInfos;
    public int applyCount;
    public ArrayList<ArmyGroupRankInfo> applies = new ArrayList<ArmyGroupRankInfo>();
    public ArrayList<Long> members = new ArrayList<Long>();

    public ArmyGroupData2() {
        protocolId = 5001;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        joinState = buffer.readByte();
        state = joinState;
        membershipState = joinState;
        status = buffer.readByte();
        time = buffer.readLong();
        leaderId = buffer.readLong();
        count = buffer.readInt();
        extraCount = buffer.readInt();
        groupCount = readGroups(buffer, groups);
        warInfos = groups;
        rankInfos = groups;
        applyCount = readGroups(buffer, applies);
        members.clear();
        for (int i = buffer.readInt(); i > 0; i--) {
            members.add(buffer.readLong());
        }
    }

    private int readGroups(NetBuffer buffer, ArrayList<ArmyGroupRankInfo> list) {
        list.clear();
        int n = buffer.readInt();
        for (int i = 0; i < n; i++) {
            ArmyGroupRankInfo info = new ArmyGroupRankInfo();
            info.read(buffer);
            list.add(info);
        }
        return n;
    }
}
