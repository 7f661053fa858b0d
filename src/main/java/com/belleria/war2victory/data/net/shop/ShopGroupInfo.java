package com.belleria.war2victory.data.net.shop;

/**
 * A tab of the shop: its title and the group index its offers are asked for by.
 */
public class ShopGroupInfo {

	public int index;
	public String title;
}
