/*
 * Claims a reward by id. The request appends only the reward id, and no response body is read. Set
 * the id with setRewardId before sending, or it goes out as 0.
 */
package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 领取奖励的请求<br>
 * REQUEST:<br>
 * int : 奖励id<br>
 * REPONSE:<br>
 * 无<br>
 */
public class ClaimRewardMessage extends NetCommand {
    private int rewardId;

    public ClaimRewardMessage() {
        this.protocolId = 5011;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buff = super.buildRequest();
        buff.writeInt(this.rewardId);
        return buff;
    }

    public void setRewardId(int id) {
        this.rewardId = id;
    }

    @Override
    public void parseResponse(NetBuffer buff) {
    }
}
