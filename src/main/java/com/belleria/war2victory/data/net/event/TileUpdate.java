package com.belleria.war2victory.data.net.event;

/**
 * A march that reached a tile: the march id and the tile's position and index.
 */
public class TileUpdate {

	public long marchId;
	public int tileX;
	public int tileY;
	public int index;
}
