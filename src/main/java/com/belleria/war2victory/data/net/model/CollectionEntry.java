package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.network.buffer.NetBuffer;

public class CollectionEntry {
    public int x;
    public int y;
    public int type;
    public int nameIndex;
    public String title;
    public String cityImageKey;
    public String nuclearName;
    public int nuclearId;
    public String cityName;
    public int cityId;
    public String mapTileName;
    public String mapTileKey;

    /**
     * The constructor reads one entry in wire order: x, y, a byte widened into type, an int, three
     * strings, an int, a string, an int and two more strings. Each read advances the shared
     * buffer, so reordering these lines misreads every later field.
     */
    public CollectionEntry(NetBuffer buffer) {
        x = buffer.readInt();
        y = buffer.readInt();
        // The byte is sign-extended into the int, so type ranges from -128 to 127; for example, a
        // byte of -1 stays -1.
        type = buffer.readByte();
        nameIndex = buffer.readInt();
        title = buffer.readString();
        cityImageKey = buffer.readString();
        nuclearName = buffer.readString();
        nuclearId = buffer.readInt();
        cityName = buffer.readString();
        cityId = buffer.readInt();
        mapTileName = buffer.readString();
        mapTileKey = buffer.readString();
    }
}
