package com.belleria.war2victory.net.packet;

import java.util.ArrayList;

/**
 * One target of a diamond activity: progress value out of max, claim status (0 claimable, -1 not
 * reached) and the gifts.
 */
public class DiamondActivityItem {
    public int index;
    public String title;
    public int value;
    public int max;
    public byte status;
    public int count;
    public ArrayList<TreasureItem> items = new ArrayList<TreasureItem>();
}
