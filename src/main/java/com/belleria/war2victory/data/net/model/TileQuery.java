/*
 * Requests several tiles by index with protocol 15001 and turns the reply into one array of tile
 * entries, appended to the static collection MapView.tileBatches. The request is the count
 * followed by each index; the reply is a count followed by entries, each led by a kind byte that
 * picks its class.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.Vector;

/**
 * Asks for the tiles at the given indices; the reply is queued as one batch for MapView.
 */
public class TileQuery extends NetCommand {
    private Vector<Integer> indices;

    public TileQuery() {
        protocolId = 15001;
    }

    /**
     * Must be set before buildRequest, which calls size() on it; the vector is kept by reference.
     */
    public void setIndices(Vector<Integer> indices) {
        this.indices = indices;
    }

    @Override
    public NetBuffer buildRequest() {
        NetBuffer buffer = super.buildRequest();
        buffer.writeInt(indices.size());
        for (int i = 0; i < indices.size(); i++) {
            buffer.writeInt(indices.get(i));
        }
        return buffer;
    }

    @Override
    public void parseResponse(NetBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        // An array is appended even for a count of 0, as an empty batch.
        ArmyBase[] tiles = new ArmyBase[buffer.readInt()];
        for (int i = 0; i < tiles.length; i++) {
            ExpeditionSide side = ExpeditionSide.values()[buffer.readByte()];
            switch (side) {
            case SPACE:
                tiles[i] = new DetailedArmyEntry(buffer);
                break;
            case PLAYER:
                tiles[i] = new PlayerArmy(buffer);
                break;
            case CAPITIAL:
                tiles[i] = new FieldArmy(buffer);
                break;
            case FIELDD:
                tiles[i] = new LegionArmy(buffer);
                break;
            default:
                tiles[i] = new CreepArmy(buffer);
                break;
            }
            tiles[i].tileType = side;
        }
        MapView.tileBatches.add(tiles);
    }
}
