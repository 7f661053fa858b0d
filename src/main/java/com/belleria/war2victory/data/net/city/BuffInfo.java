package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's cities (2001).
 */
public class BuffInfo extends NetCommand {
	public int cityCount;
	public ArrayList<CityListItem> cities = new ArrayList<CityListItem>();

	public BuffInfo() {
		protocolId = 2001;
	}

	/**
	 * The city with this id, or null.
	 */
	public CityListItem findCity(long cityId) {
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).cityId == cityId) {
				return cities.get(i);
			}
		}
		return null;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		cities.clear();
		cityCount = buffer.readInt();
		for (int i = 0; i < cityCount; i++) {
			cities.add(new CityListItem(buffer));
		}
	}
}
