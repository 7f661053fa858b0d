/*
 * Protocol 9001 keeps three troop groups, keyed 0 to 2, each starting with state 1. getBodies
 * builds one request body per group. Each success response fills the single group named by its
 * first byte.
 */
package com.belleria.war2victory.protocol.troop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

public class TroopListProtocol extends NetCommand {

    public HashMap<Byte, TroopGroup> groups;

    public TroopListProtocol() {
        protocolId = 9001;
        groups = new HashMap<Byte, TroopGroup>(3);
        for (byte i = 0; i < 3; i++) {
            groups.put(i, new TroopGroup(1));
        }
    }

    @Override
    public NetBuffer buildRequest() {
        return null;
    }

    /**
     * group must be 0, 1 or 2, since the map holds only those keys.
     */
    public void setGroupState(byte group, int state) {
        groups.get(group).setState(state);
    }

    @Override
    public void parseResponse(NetBuffer packet) {
        switch (stateCode) {
        case 1:
            byte group = packet.readByte();
            // The group byte chooses which of the three preset groups this response updates, and
            // index records that choice.
            TroopGroup troopGroup = groups.get(group);
            troopGroup.read(packet);
            troopGroup.index = group;
            break;
        default:
            break;
        }
    }

    @Override
    public ArrayList<NetBuffer> getBodies() {
        ArrayList<NetBuffer> pkts = new ArrayList<NetBuffer>();
        // Bodies come out in group order 0, 1, 2. protocolId is passed as the style argument of
        // createPacket.
        for (byte i = 0; i < 3; i++) {
            NetBuffer subPkt = groups.get(i).createPacket(protocolId, i);
            pkts.add(subPkt);
        }
        return pkts;
    }
}
