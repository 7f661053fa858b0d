/*
 * Holds one fortress as FortressStateCommand reads it: the officer fields, three stats, the open
 * cost, and the lists of items and opened squares that the parser fills.
 */
package com.belleria.war2victory.data.net.fortress;

import java.util.ArrayList;
import java.util.List;

/**
 * 一座要塞：守将、开格花费、宝物与已开启的格子
 */
public class FortressInfo {
	public int officerIcon;
	public String officerName;
	public int officerLevel;
	public int officerStars;
	public int military;
	public int logistics;
	public int knowledge;
	public int openCost;
	public List<FortressItem> items = new ArrayList<FortressItem>();
	public List<FortressSquare> openedSquares = new ArrayList<FortressSquare>();
}
