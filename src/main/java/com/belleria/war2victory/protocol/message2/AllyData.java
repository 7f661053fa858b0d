package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Allied armies staying in the capital and whether new ones are accepted (5024).
 */
public class AllyData extends NetCommand {
    public byte accepting;
    public int memberCount;
    public ArrayList<AllyMember> members = new ArrayList<AllyMember>();

    public AllyData() {
        protocolId = 5024;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        accepting = buffer.readByte();
        memberCount = buffer.readInt();
        members.clear();
        for (int i = 0; i < memberCount; i++) {
            AllyMember member = new AllyMember();
            member.read(buffer);
            members.add(member);
        }
    }
}
