package com.belleria.war2victory.data.net.model;

/**
 * What the expedition dialog sends with an ambush: officer, target and the armies.
 */
public class AmbushParam {
    public long officerId;
    public int treasureId;
    public long targetId;
    public byte armyCount;
    public byte[] armyIds;
    public int[] armyAmounts;
}
