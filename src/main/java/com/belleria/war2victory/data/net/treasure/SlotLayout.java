package com.belleria.war2victory.data.net.treasure;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Uses an item on a target: spins a slot item's board, or acts on an officer. State 1 gives the reels (normal then bonus boxes), the boxes hit and the
 * rewards won, shown unless mode is 1. State 2 means the spin must be bought first: the reply
 * names the item, its unit price and the amount needed.
 */
public class SlotLayout extends NetCommand {

	private long targetId;
	private int count;

	public int mode;
	public int normalCount;
	public int bonusCount;
	public ArrayList<SlotItem> resultItems = new ArrayList<SlotItem>();
	public ArrayList<DecomposeItem> message = new ArrayList<DecomposeItem>();

	public int itemId;
	public String itemName;
	public int unitPrice;
	public int amount;

	public SlotLayout() {
		protocolId = 8001;
	}

	public void setRequest(int boardId, int spins) {
		this.targetId = boardId;
		this.count = spins;
	}

	/**
	 * Uses the item on an officer, count times.
	 */
	public void setOfficer(long officerId, int count) {
		this.targetId = officerId;
		this.count = count;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		buffer.writeInt(count);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			mode = buffer.readByte();
			normalCount = buffer.readInt();
			bonusCount = buffer.readInt();
			int count = buffer.readInt();
			resultItems = new ArrayList<SlotItem>();
			for (int i = 0; i < count; i++) {
				SlotItem item = new SlotItem();
				item.read(buffer);
				resultItems.add(item);
			}
			count = buffer.readInt();
			message = new ArrayList<DecomposeItem>();
			for (int i = 0; i < count; i++) {
				DecomposeItem item = new DecomposeItem();
				item.iconId = buffer.readInt();
				item.name = buffer.readString();
				item.type = buffer.readInt();
				item.count = String.valueOf(buffer.readInt());
				message.add(item);
			}
		} else if (stateCode == 2) {
			itemId = buffer.readInt();
			itemName = buffer.readString();
			unitPrice = buffer.readInt();
			amount = buffer.readInt();
		}
	}
}
