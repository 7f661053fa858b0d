package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ArmyGroupData extends NetCommand {

	public ArmyGroupData() {
		protocolId = 5057;
	}

	public ArrayList<ArmyEntry> entries = new ArrayList<ArmyEntry>();
	public ArrayList<Object> armyGroups = new ArrayList<Object>();
	public int entryCount;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		entries.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyEntry item = new ArmyEntry();
			item.read(buffer);
			entries.add(item);
		}
		armyGroups.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			Object item = new Object();
			item.read(buffer);
			armyGroups.add(item);
		}
		entryCount = buffer.readInt();
	}
}
