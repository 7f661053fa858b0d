/*
 * Reads the shop tabs from reply 7009: a count, followed by an index and a title for each tab.
 */
package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The tabs of the shop.
 */
public class ShopGroupsData extends NetCommand {

	public int groupCount;
	public ArrayList<ShopGroupInfo> groups = new ArrayList<ShopGroupInfo>();

	public ShopGroupsData() {
		protocolId = 7009;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// groupCount and groups change only on state 1, and the loop reads exactly groupCount tabs
		// into a new list.
		groupCount = buffer.readInt();
		groups = new ArrayList<ShopGroupInfo>();
		for (int i = 0; i < groupCount; i++) {
			ShopGroupInfo group = new ShopGroupInfo();
			group.index = buffer.readInt();
			group.title = buffer.readString();
			groups.add(group);
		}
	}
}
