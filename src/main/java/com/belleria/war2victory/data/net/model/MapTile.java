/*
 * Decodes the city variant of tile detail: MapTileData reads the common head, then these fields
 * follow in declaration order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Detail of a city tile (15002 for a player or capital tile).
 */
public class MapTile extends MapTileData {
    public String tileName;
    public int imageId;
    public boolean unowned;
    public String ownerName;
    public int amount;
    public long detailCityId;
    public boolean hasPanel;
    public String detailText;
    public int panelCityId;
    public boolean showSuffix;
    public byte state;
    public int enterType;

    public MapTile(NetBuffer buffer) {
        super(buffer);
        tileName = buffer.readString();
        imageId = buffer.readInt();
        // Each flag is a byte where only 1 counts as true; 0, 2 or any other value reads as false.
        unowned = buffer.readByte() == 1;
        ownerName = buffer.readString();
        amount = buffer.readInt();
        detailCityId = buffer.readLong();
        // hasPanel does not gate the reads that follow; detailText and panelCityId are read either
        // way.
        hasPanel = buffer.readByte() == 1;
        detailText = buffer.readString();
        panelCityId = buffer.readInt();
        showSuffix = buffer.readByte() == 1;
        state = buffer.readByte();
        enterType = buffer.readInt();
    }
}
