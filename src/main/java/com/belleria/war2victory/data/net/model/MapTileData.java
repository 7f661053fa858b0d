/*
 * Reads the head shared by every tile detail: position, tile id and type, command and area, in
 * wire order.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Common head of the tile detail sent with 15002.
 */
public class MapTileData {
    /**
     * space is not read by the constructor; MapDataHolder assigns it once the subclass is built,
     * and index is not set here.
     */
    public ExpeditionSide space;
    public int index;
    public int x;
    public int y;
    public int tileId;
    public int tileType;
    public int command;
    public byte areaId;

    public MapTileData(NetBuffer buffer) {
        x = buffer.readInt();
        y = buffer.readInt();
        tileId = buffer.readInt();
        tileType = buffer.readByte();
        command = buffer.readInt();
        areaId = buffer.readByte();
    }
}
