package com.belleria.war2victory.game.status;

/**
 * What a buy (7001) asks for: the item, how many, the slot it goes to (-1 for none), a flag and
 * an extra text.
 */
public class BuyRequest {
	public final int itemId;
	public final int count;
	public final int slot;
	public final byte flag;
	public final String extra;

	public BuyRequest(int itemId, int count, int slot, byte flag, String extra) {
		this.itemId = itemId;
		this.count = count;
		this.slot = slot;
		this.flag = flag;
		this.extra = extra;
	}
}
