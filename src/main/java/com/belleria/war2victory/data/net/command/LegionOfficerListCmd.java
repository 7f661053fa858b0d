/*
 * Reads the officers a legion donation can go to. On success it takes a count, reads that many
 * officer records, and replaces the officers list with the newly built one.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Protocol 14022: the officers a legion donation can go to.
 */
public class LegionOfficerListCmd extends NetCommand {
	public ArrayList<OfficerInfo> officers = new ArrayList<OfficerInfo>();

	public LegionOfficerListCmd() {
		protocolId = 14022;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any other state leaves the previous list in place.
		if (stateCode != 1) {
			return;
		}
		ArrayList<OfficerInfo> list = new ArrayList<OfficerInfo>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			OfficerInfo officer = new OfficerInfo();
			// Each record is a long id, then name and icon strings, then six ints; the three stats
			// are kept only by their wire position.
			officer.id = buffer.readLong();
			officer.name = buffer.readString();
			officer.iconUrl = buffer.readString();
			officer.level = buffer.readInt();
			officer.starCount = buffer.readInt();
			officer.rank = buffer.readInt();
			officer.stat1 = buffer.readInt();
			officer.stat2 = buffer.readInt();
			officer.stat3 = buffer.readInt();
			list.add(officer);
		}
		officers = list;
	}

	public static class OfficerInfo {
		public long id;
		public String name;
		public String iconUrl;
		public int level;
		public int starCount;
		public int rank;
		public int stat1;
		public int stat2;
		public int stat3;
	}
}
