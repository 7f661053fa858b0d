package com.belleria.war2victory.game.model;

/**
 * Points at one entry of the item list: its group and its id.
 */
public class ItemRef {
	public int groupId;
	public int itemId;
}
