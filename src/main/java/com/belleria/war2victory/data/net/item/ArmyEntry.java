package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.treasure.SlotItem;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One stack in the player's bags: a treasure (type 6) or an item (type 9), with what the bag
 * windows show and the use, recycle and slot-machine data of its kind. Slot items (useType 1, which
 * the item window opens as the slot machine) carry their spins, board and boxes after the common part.
 */
public class ArmyEntry {

	public int id;
	public long itemId;
	public long uid;
	public long unitRosterId;
	public long serialNo;
	public int type;
	public int kind;
	public int unitType;
	public int sourceType;
	public int listType;
	public String name;
	public String description;
	public String suitDescription;
	public String decomposeReward;
	public int iconId;
	public int icon;
	public String iconPath;
	public String imagePath;
	public int count;
	public byte level;
	public byte quality;
	public int useType;
	public int consumed;
	public int price;
	public int recyclePrice;
	public int moveType;
	public long officerId;

	public int spins;
	public int boardId;
	public int unitPrice;
	public int goodsId;
	public ArrayList<SlotItem> boxes = new ArrayList<SlotItem>();

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		itemId = buffer.readLong();
		uid = buffer.readLong();
		unitRosterId = buffer.readLong();
		serialNo = buffer.readLong();
		type = buffer.readByte();
		kind = buffer.readByte();
		unitType = buffer.readByte();
		sourceType = buffer.readByte();
		listType = buffer.readByte();
		name = buffer.readString();
		description = buffer.readString();
		suitDescription = buffer.readString();
		decomposeReward = buffer.readString();
		iconId = buffer.readInt();
		icon = buffer.readInt();
		iconPath = buffer.readString();
		imagePath = buffer.readString();
		count = buffer.readInt();
		level = buffer.readByte();
		quality = buffer.readByte();
		useType = buffer.readByte();
		consumed = buffer.readByte();
		price = buffer.readInt();
		recyclePrice = buffer.readInt();
		moveType = buffer.readInt();
		officerId = buffer.readLong();
		if (useType == 1) {
			spins = buffer.readInt();
			boardId = buffer.readInt();
			unitPrice = buffer.readInt();
			goodsId = buffer.readInt();
			int boxCount = buffer.readInt();
			boxes = new ArrayList<SlotItem>();
			for (int i = 0; i < boxCount; i++) {
				SlotItem box = new SlotItem();
				box.read(buffer);
				boxes.add(box);
			}
		}
	}
}
