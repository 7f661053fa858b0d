package com.belleria.war2victory.data.net.model;

public class ExpeditionParam {
	public long officerId;
	public int treasureId;
	public long targetX;
	public long targetY;
	public long targetLevel;
	public int marchType;
	public int marchId;
	public int fromX;
	public int fromY;
	public int mode;
	public int option;
	public int flag;
	public byte armyCount;
	public byte[] armyIds;
	public int[] armyAmounts;
	public int cavalryCount;
	public int infantryCount;
	public int archerCount;
	public int siegeCount;
	public int navyCount;
	public int extraAmount;
	public int extraBonus;
}
