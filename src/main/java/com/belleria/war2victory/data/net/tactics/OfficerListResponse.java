/*
 * Asks 14042, with an id and a mode, for the officers free to lead a defence, and on state 1
 * rebuilds the officers list from the reply.
 */
package com.belleria.war2victory.data.net.tactics;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The free officers that can lead a defence (14042).
 */
public class OfficerListResponse extends NetCommand {
	private int id;
	private int mode;
	public ArrayList<OfficerInfo> officers = new ArrayList<OfficerInfo>();

	public OfficerListResponse() {
		protocolId = 14042;
	}

	public void setParams(int id, int mode) {
		this.id = id;
		this.mode = mode;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		buffer.writeInt(mode);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// The list is cleared in place, so the same object holds only this reply; on failure the
		// previous officers remain.
		officers.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			OfficerInfo officer = new OfficerInfo();
			// Each officer is read as a long id, name, icon key, level, stars, a status byte
			// widened to int, then logistics, military and knowledge.
			officer.id = buffer.readLong();
			officer.name = buffer.readString();
			officer.iconKey = buffer.readString();
			officer.level = buffer.readInt();
			officer.stars = buffer.readInt();
			officer.status = buffer.readByte();
			officer.logistics = buffer.readInt();
			officer.military = buffer.readInt();
			officer.knowledge = buffer.readInt();
			officers.add(officer);
		}
	}

	public static class OfficerInfo {
		public long id;
		public String name;
		public String iconKey;
		public int level;
		public int stars;
		public int status;
		public int logistics;
		public int military;
		public int knowledge;
	}
}
