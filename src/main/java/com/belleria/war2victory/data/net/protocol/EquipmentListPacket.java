/*
 * Requests one page of equipment for an officer's slot and parses the reply. setQuery stores
 * position, officer id and page, which buildRequest writes as a byte, a long and an int. On state
 * 1 the reply gives the current page, the page count and a counted list whose entries replace
 * items in place. Other states leave every field as it was.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One page of the equipment an officer can put into a slot (11044).
 */
public class EquipmentListPacket extends NetCommand {
	public int currentPage;
	public int totalPages;
	public ArrayList<EquipmentItem> items = new ArrayList<EquipmentItem>();
	private int position;
	private long officerId;
	private int page;

	public EquipmentListPacket() {
		protocolId = 11044;
	}

	public void setQuery(int position, long officerId, int page) {
		this.position = position;
		this.officerId = officerId;
		this.page = page;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(position);
		buffer.writeLong(officerId);
		buffer.writeInt(page);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		currentPage = buffer.readInt();
		totalPages = buffer.readInt();
		// clear() reuses the same list object, so any reference taken from items earlier sees the
		// new page as well.
		items.clear();
		// The count is read once to start the loop and then counted down, so a count of 0 or less
		// leaves items empty.
		for (int i = buffer.readInt(); i > 0; i--) {
			EquipmentItem item = new EquipmentItem();
			item.id = buffer.readInt();
			item.icon = buffer.readInt();
			item.name = buffer.readString();
			item.quality = buffer.readByte();
			// The five bonus ints are read in the order 10646, 10652, 10649, 10653, 10651, which
			// is not numeric order. Each read must keep its place in this sequence.
			item.bonus10646 = buffer.readInt();
			item.bonus10652 = buffer.readInt();
			item.bonus10649 = buffer.readInt();
			item.bonus10653 = buffer.readInt();
			item.bonus10651 = buffer.readInt();
			item.requiredLevel = buffer.readInt();
			// equipped and hasSuit are single bytes. suitDescription is read even when hasSuit is
			// 0, so that string is present for every entry.
			item.equipped = buffer.readByte();
			item.hasSuit = buffer.readByte();
			item.suitDescription = buffer.readString();
			items.add(item);
		}
	}

	public static class EquipmentItem {
		public int id;
		public int icon;
		public String name;
		public byte quality;
		public int bonus10646;
		public int bonus10652;
		public int bonus10649;
		public int bonus10653;
		public int bonus10651;
		public int requiredLevel;
		public byte equipped;
		public byte hasSuit;
		public String suitDescription;
	}
}
