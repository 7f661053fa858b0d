package com.belleria.war2victory.data.net.shop;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The offers of one shop group. Each reply is kept under its group index, so every group window
 * reads its own list.
 */
public class ShopItemsData extends NetCommand {

	private int groupIndex;

	public HashMap<Integer, ArrayList<ShopItemData>> itemsByGroup = new HashMap<Integer, ArrayList<ShopItemData>>();

	public ShopItemsData() {
		protocolId = 7004;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(groupIndex);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int group = buffer.readInt();
		int count = buffer.readInt();
		ArrayList<ShopItemData> items = new ArrayList<ShopItemData>();
		for (int i = 0; i < count; i++) {
			ShopItemData item = new ShopItemData();
			item.read(buffer);
			items.add(item);
		}
		itemsByGroup.put(group, items);
	}
}
