package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The officers the military school offers for hire, the free places left, and the recruiting
 * item with how many the player holds and may hold.
 */
public class OfficerListData2 extends NetCommand {

	public int officerCount;
	public ArrayList<Officer> officers = new ArrayList<Officer>();
	public int freeSlots;
	public int itemCount;
	public int itemLimit;
	public String itemIcon;
	public String itemName;
	public String itemDescription;

	public OfficerListData2() {
		protocolId = 11001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		officerCount = buffer.readInt();
		officers = new ArrayList<Officer>();
		for (int i = 0; i < officerCount; i++) {
			Officer officer = new Officer();
			officer.read(buffer);
			officers.add(officer);
		}
		freeSlots = buffer.readInt();
		itemCount = buffer.readInt();
		itemLimit = buffer.readInt();
		itemIcon = buffer.readString();
		itemName = buffer.readString();
		itemDescription = buffer.readString();
	}
}
