package com.belleria.war2victory.data.net.model;

public class AmbushParam {
	public int officerId;
	public byte armyCount;
	public byte[] armyIds;
	public int[] armyAmounts;
	public int treasureId;
	public long targetId;
}
