package com.belleria.war2victory.data.net.treasure;

import com.belleria.war2victory.data.net.item.ItemListCommand;

/**
 * One page of the treasure bag, paged and grouped like the item bag.
 */
public class TreasureListCommand extends ItemListCommand {

	public TreasureListCommand() {
		protocolId = 12001;
	}
}
