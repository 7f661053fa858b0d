/*
 * Sends a parameter and a page number under protocol 3010. When stateCode is 1, it reads the page
 * position, page count, army count, hours and a counted list of DeserterInfo entries. The page
 * sent is 1 until requestPage changes it.
 */
package com.belleria.war2victory.data.net.army;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One page of the troops being recalled (3010), with the total count and the hours deserters
 * are kept.
 */
public class CityArmyData extends NetCommand {
	private int param;
	private int page = 1;
	public int currentPage;
	public int pageCount;
	public int armyCount;
	public int hours;
	public int entryCount;
	public ArrayList<DeserterInfo> entries = new ArrayList<DeserterInfo>();

	public CityArmyData() {
		protocolId = 3010;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public void requestPage(int page) {
		this.page = page;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(param);
		buffer.writeInt(page);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		currentPage = buffer.readInt();
		pageCount = buffer.readInt();
		armyCount = buffer.readInt();
		hours = buffer.readInt();
		// The list is cleared and refilled in place. entryCount keeps the count as read, so a
		// negative count stays negative beside an empty list.
		entries.clear();
		entryCount = buffer.readInt();
		for (int i = 0; i < entryCount; i++) {
			entries.add(new DeserterInfo(buffer));
		}
	}
}
