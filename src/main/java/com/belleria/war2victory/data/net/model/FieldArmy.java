package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * A capital tile on the world map with the legion building and suburb it leads to.
 */
public class FieldArmy extends ArmyBase {
    public int imageId;
    public int level;
    public String name;
    public int badgeId;
    public int index;
    public int buildingId;
    public int suburbIndex;

    public FieldArmy(NetBuffer buffer) {
        super(buffer);
        imageId = buffer.readInt();
        level = buffer.readInt();
        name = buffer.readString();
        badgeId = buffer.readInt();
        index = buffer.readInt();
        buildingId = buffer.readInt();
        suburbIndex = buffer.readInt();
    }
}
