/*
 * Parses a counted list of head icons: an int count, then for each entry two ints (selectId and
 * iconId) and two strings. On state 1 a new list replaces items; on any other state both count and
 * items keep their previous values.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The head icons the player can choose from.
 */
public class HeadIconList extends NetCommand {

	public int count;
	public ArrayList<Item> items = new ArrayList<Item>();

	public HeadIconList() {
		protocolId = 1014;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		count = buffer.readInt();
		// Builds a fresh list instead of calling clear(), so a list reference handed out earlier
		// keeps its old entries.
		items = new ArrayList<Item>();
		for (int i = 0; i < count; i++) {
			Item item = new Item();
			item.selectId = buffer.readInt();
			item.iconId = buffer.readInt();
			item.name = buffer.readString();
			item.description = buffer.readString();
			items.add(item);
		}
	}

	/**
	 * Each field is filled in wire order: selectId, iconId, name, then description.
	 */
	public static class Item {
		public int selectId;
		public int iconId;
		public String name;
		public String description;
	}
}
