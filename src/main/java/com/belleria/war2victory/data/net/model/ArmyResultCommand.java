/*
 * setUnitId stores an int, and buildRequest appends it after the base request under protocol
 * 15009. The reply body is not read, so this command only sends.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

public class ArmyResultCommand extends NetCommand {
    private int unitId;

    public ArmyResultCommand() {
        protocolId = 15009;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(unitId);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
    }
}
