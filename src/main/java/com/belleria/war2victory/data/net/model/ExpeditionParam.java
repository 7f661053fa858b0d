package com.belleria.war2victory.data.net.model;

/**
 * What the expedition dialog sends with a march: officer, target, march type and the armies.
 */
public class ExpeditionParam {
    public long officerId;
    public int treasureId;
    public int targetX;
    public int targetY;
    public int targetLevel;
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
