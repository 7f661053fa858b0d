package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class LegionStorageInfo extends NetCommand {

	public LegionStorageInfo() {
		protocolId = 14013;
	}

	public ArrayList<FortressEntry> fortresses = new ArrayList<FortressEntry>();
	public int officers;
	public ArrayList<LegionStorageInfo.ArmyEntry> armies = new ArrayList<LegionStorageInfo.ArmyEntry>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		fortresses.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			FortressEntry item = new FortressEntry();
			item.read(buffer);
			fortresses.add(item);
		}
		officers = buffer.readInt();
		armies.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			LegionStorageInfo.ArmyEntry item = new LegionStorageInfo.ArmyEntry();
			item.read(buffer);
			armies.add(item);
		}
	}

	public class ArmyEntry {

		public void read(NetBuffer buffer) {
		}
	}

	public class FortressEntry {

		public void read(NetBuffer buffer) {
		}
	}

	public class OfficerEntry {
	}
}
