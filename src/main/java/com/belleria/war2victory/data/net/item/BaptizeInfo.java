package com.belleria.war2victory.data.net.item;

/**
 * What a baptism of the item would give, and how many baptism stones the player holds.
 */
public class BaptizeInfo {

	public String name;
	public byte quality;
	public String property;
	public String description;
	public int count;
}
