/*
 * Reads reply 7003 into a list of reward entries: a count, then an icon id, name, type and count
 * for each entry.
 */
package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The rewards given by an item that was used.
 */
public class RewardsCommand extends NetCommand {

	public ArrayList<DecomposeItem> rewards = new ArrayList<DecomposeItem>();

	public RewardsCommand() {
		protocolId = 7003;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		// A new list is built for each reply, so a failed reply keeps the previous rewards. The
		// count is stored as text, so 5 becomes "5".
		rewards = new ArrayList<DecomposeItem>();
		for (int i = 0; i < count; i++) {
			DecomposeItem item = new DecomposeItem();
			item.iconId = buffer.readInt();
			item.name = buffer.readString();
			item.type = buffer.readInt();
			item.count = String.valueOf(buffer.readInt());
			rewards.add(item);
		}
	}
}
