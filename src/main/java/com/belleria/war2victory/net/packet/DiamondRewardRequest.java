package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Claims the reward of one group; groupId still tells which group the reply is for.
 */
public class DiamondRewardRequest extends NetCommand {
    public int groupId;

    public DiamondRewardRequest() {
        protocolId = 22024;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(groupId);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
