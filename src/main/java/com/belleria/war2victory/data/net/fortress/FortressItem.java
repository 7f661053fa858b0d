/*
 * Plain record filled by FortressStateCommand in icon, name, count order.
 */
package com.belleria.war2victory.data.net.fortress;

/**
 * 要塞中可开出的一种宝物及其数量
 */
public class FortressItem {
	public int iconId;
	public String name;
	public int count;
}
