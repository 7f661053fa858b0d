package com.belleria.war2victory.game.status;

import com.belleria.war2victory.data.net.item.ArmyEntry;

/**
 * An item of the stockpile to use: the item, its unique id and how many.
 */
public class UseItemParam {
	public final ArmyEntry goods;
	public final long unitId;
	public final int extra;

	public UseItemParam(ArmyEntry item, int count) {
		this.goods = item;
		this.unitId = item.uid;
		this.extra = count;
	}
}
