package com.belleria.war2victory.data.net.item;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the item bag. The reply names its category and page; items holds the page in
 * order, and itemsByCategory keeps every page of the category loaded so far under its page number
 * (from 1), a new category starting it afresh; entriesById finds a loaded entry by its item id.
 */
public class ItemListCommand extends NetCommand {

	private int listType;
	private long serialNo;

	public int page = 1;
	public int category;
	public int totalPages;
	public int totalCount;
	public ArrayList<ArmyEntry> items = new ArrayList<ArmyEntry>();
	public HashMap<Integer, ArrayList<ArmyEntry>> itemsByCategory = new HashMap<Integer, ArrayList<ArmyEntry>>();
	public HashMap<Long, ArmyEntry> entriesById = new HashMap<Long, ArmyEntry>();

	public ItemListCommand() {
		protocolId = 12005;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setSerialNo(long serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Sends this command with no listener; its reply only updates the data.
	 */
	public void send() {
		CommandManager.getInstance().sendCommands((CommandListener) null, this);
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(listType);
		buffer.writeInt(page);
		buffer.writeLong(serialNo);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int lastCategory = category;
		category = buffer.readByte();
		page = buffer.readInt();
		totalPages = buffer.readInt();
		totalCount = buffer.readInt();
		int count = buffer.readInt();
		ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
		for (int i = 0; i < count; i++) {
			ArmyEntry entry = new ArmyEntry();
			entry.read(buffer);
			list.add(entry);
		}
		items = list;
		if (category != lastCategory || page <= 1) {
			itemsByCategory.clear();
			entriesById.clear();
		}
		itemsByCategory.put(page, list);
		for (int i = 0; i < list.size(); i++) {
			entriesById.put(list.get(i).itemId, list.get(i));
		}
	}
}
