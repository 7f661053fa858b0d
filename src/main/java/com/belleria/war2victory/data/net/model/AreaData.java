/*
 * The constructor reads one area record as a byte id followed by two ints, city count then
 * captured percent, advancing the buffer past it.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class AreaData {
    public byte areaId;
    public int cityCount;
    public int capturedPercent;

    public AreaData(NetBuffer buffer) {
        areaId = buffer.readByte();
        cityCount = buffer.readInt();
        capturedPercent = buffer.readInt();
    }
}
