package com.belleria.war2victory.net.packet;

import java.util.ArrayList;

public class DiamondActivityItem {
	public String title;
	public int max;
	public int value;
	public int status;
	public int index;
	public int count;
	public ArrayList<TreasureItem> items = new ArrayList<TreasureItem>();
}
