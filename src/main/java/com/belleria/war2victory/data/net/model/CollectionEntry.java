package com.belleria.war2victory.data.net.model;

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
}
