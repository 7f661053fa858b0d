package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * All of the player's officers.
 */
public class OfficerListData extends NetCommand {

	public int count;
	/**
	 * Goes up by one with every reply, so windows can tell that the list changed.
	 */
	public int version;
	public ArrayList<Officer> officers = new ArrayList<Officer>();

	public OfficerListData() {
		protocolId = 11027;
	}

	/**
	 * The officer with the id, or null.
	 */
	public Officer findOfficerById(long id) {
		for (int i = 0; i < officers.size(); i++) {
			if (officers.get(i).id == id) {
				return officers.get(i);
			}
		}
		return null;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		count = buffer.readInt();
		officers = new ArrayList<Officer>();
		for (int i = 0; i < count; i++) {
			Officer officer = new Officer();
			officer.read(buffer);
			officers.add(officer);
		}
		version++;
	}
}
