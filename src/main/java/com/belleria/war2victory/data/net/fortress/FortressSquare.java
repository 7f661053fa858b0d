/*
 * Plain record filled by FortressStateCommand, position first, then item id.
 */
package com.belleria.war2victory.data.net.fortress;

/**
 * 九宫格中已开启的一格（位置0到8）及开出的宝物
 */
public class FortressSquare {
	public int position;
	public int itemId;
}
