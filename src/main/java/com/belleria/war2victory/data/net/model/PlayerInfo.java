/*
 * Decodes the field variant of tile detail, the class MapDataHolder picks for a FIELDD kind byte.
 * After the common head it reads occupation, production and timing values, then an optional item
 * block and a count-prefixed list of grid items. The optional block and the list make the record's
 * length vary, so each read depends on the ones before it.
 */
package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Detail of a field tile (15002 for a field tile): occupant, stock and the items found there.
 */
public class PlayerInfo extends MapTileData {
    public boolean fieldTile;
    public long ownership;
    public String occupiedName;
    public int occupiedAmount;
    public String occupiedOwner;
    public int openCityId;
    public String occupiedDesc;
    public String name;
    public int level;
    public int kind;
    public byte state;
    public int stock;
    public int limit;
    public int accumulated;
    public int bonusLevel;
    public long periodMillis;
    public long gainedTime;
    public int unitId;
    public int tileX;
    public int tileY;
    public String animId;
    public boolean hasExtra;
    public int itemId;
    public int itemCount;
    public int iconId;
    public int itemPrice;
    public ArrayList<GridItem> gridItems = new ArrayList<GridItem>();

    public PlayerInfo(NetBuffer buffer) {
        super(buffer);
        fieldTile = buffer.readByte() == 1;
        ownership = buffer.readLong();
        occupiedName = buffer.readString();
        occupiedAmount = buffer.readInt();
        occupiedOwner = buffer.readString();
        openCityId = buffer.readInt();
        occupiedDesc = buffer.readString();
        name = buffer.readString();
        level = buffer.readInt();
        kind = buffer.readByte();
        state = buffer.readByte();
        stock = buffer.readInt();
        limit = buffer.readInt();
        accumulated = buffer.readInt();
        bonusLevel = buffer.readInt();
        periodMillis = buffer.readLong();
        gainedTime = buffer.readLong();
        unitId = buffer.readInt();
        tileX = buffer.readInt();
        tileY = buffer.readInt();
        animId = buffer.readString();
        hasExtra = buffer.readByte() == 1;
        // The four item fields are on the wire only when hasExtra is 1; otherwise they stay 0 and
        // the next read is the grid count.
        if (hasExtra) {
            itemId = buffer.readInt();
            itemCount = buffer.readInt();
            iconId = buffer.readInt();
            itemPrice = buffer.readInt();
        }
        // The field initializer has just made a new empty list, so clearing changes nothing here.
        gridItems.clear();
        // A count of 0 or less reads no items; a count of 3 runs the loop three times, reading six
        // values per item.
        for (int i = buffer.readInt(); i > 0; i--) {
            GridItem item = new GridItem();
            item.id = buffer.readInt();
            item.imageId = buffer.readInt();
            item.name = buffer.readString();
            item.kind = buffer.readByte();
            item.extra = buffer.readString();
            item.special = buffer.readByte() == 1;
            gridItems.add(item);
        }
    }

    /**
     * One item on the field tile, filled field by field from the buffer by the loop above.
     */
    public static class GridItem {
        public int id;
        public int imageId;
        public String name;
        public int kind;
        public String extra;
        public boolean special;
    }
}
