/*
 * Sends protocol 14009 with an int id. On state 1 it reads a status byte, a status text and the
 * building list; on any other state it copies errorMessage into errorText.
 */
package com.belleria.war2victory.data.net.legion;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 军团城郊状态与其中可建的建筑
 */
public class LegionSuburbCommand extends NetCommand {
	public byte status;
	public String errorText;
	public ArrayList<Building> buildings = new ArrayList<Building>();
	private String statusText;
	private int id;

	public LegionSuburbCommand() {
		this.protocolId = 14009;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStatusText() {
		return statusText;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(id);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			status = buffer.readByte();
			statusText = buffer.readString();
			buildings = readBuildings(buffer);
		} else {
			// On failure, status, statusText and buildings keep their earlier values.
			errorText = errorMessage;
		}
	}

	/**
	 * Reads an int count and then one int per building; a count of 0 gives an empty list. It is
	 * package-private, and LegionRebuildInfo parses its building list with it as well.
	 */
	static ArrayList<Building> readBuildings(NetBuffer buffer) {
		int count = buffer.readInt();
		ArrayList<Building> list = new ArrayList<Building>(count);
		for (int i = 0; i < count; i++) {
			Building building = new Building();
			building.buildingType = buffer.readInt();
			list.add(building);
		}
		return list;
	}

	public static class Building {
		public int buildingType;
	}
}
