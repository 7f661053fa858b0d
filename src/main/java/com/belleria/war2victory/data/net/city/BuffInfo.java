package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The player's cities (2001); refresh state 1 asks for the list to be fetched again.
 */
public class BuffInfo extends NetCommand {
	public byte refreshState;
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
		refreshState = buffer.readByte();
		cities.clear();
		cityCount = buffer.readInt();
		for (int i = 0; i < cityCount; i++) {
			CityListItem city = new CityListItem(buffer);
			cities.add(city);
			// cityType 1 is the capital, the home city that the player starts in
			if (city.cityType == 1) {
				SessionState.homeCityId = city.cityId;
				if (SessionState.currentCityId == 0) {
					SessionState.currentCityId = city.cityId;
				}
			}
		}
	}
}
