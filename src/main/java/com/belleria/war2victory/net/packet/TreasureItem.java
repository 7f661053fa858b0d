package com.belleria.war2victory.net.packet;

/**
 * One gift of a diamond activity target.
 */
public class TreasureItem {
    public int type;
    public String name;
    public String description;
    public String extra;
    public int value;
    public byte flag;
    public byte subType;
    public String param;
}
