/*
 * Sends protocol 15002 with x then y and, on a successful reply, decodes one tile whose class
 * depends on a leading kind byte; that kind is then stored on the tile.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Detail of the tile at (x, y); the first reply byte is the tile kind that picks the class of tile.
 */
public class MapDataHolder extends NetCommand {
    public MapTileData tile;
    private int x;
    private int y;

    public MapDataHolder() {
        protocolId = 15002;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(x);
        buffer.writeInt(y);
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        // On any state but 1, tile keeps its previous value, which is null before the first
        // success.
        if (stateCode != 1) {
            return;
        }
        // The byte indexes the enum's seven ordinals; a value outside 0 to 6, negatives included,
        // throws ArrayIndexOutOfBoundsException.
        ExpeditionSide side = ExpeditionSide.values()[buffer.readByte()];
        switch (side) {
        case SPACE:
            tile = new ExtendedEntry(buffer);
            break;
        case PLAYER:
        case CAPITIAL:
            tile = new MapTile(buffer);
            break;
        case FIELDD:
            tile = new PlayerInfo(buffer);
            break;
        default:
            tile = new ArmyInfo(buffer, side);
            break;
        }
        tile.space = side;
    }
}
