package com.belleria.war2victory.protocol.message2;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class AllianceDefenceData extends NetCommand {

	public AllianceDefenceData() {
		protocolId = 5032;
	}

	public int officerCount;
	public ArrayList<AllianceOfficer> officers = new ArrayList<AllianceOfficer>();
	public int count;

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		officerCount = buffer.readInt();
		officers.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			AllianceOfficer item = new AllianceOfficer();
			item.read(buffer);
			officers.add(item);
		}
		count = buffer.readInt();
	}
}
