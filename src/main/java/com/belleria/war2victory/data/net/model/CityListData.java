package com.belleria.war2victory.data.net.model;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class CityListData extends NetCommand {

	public CityListData() {
		protocolId = 15006;
	}

	public ArrayList<CityListItem> items = new ArrayList<CityListItem>();
	public int count;
	public ArrayList<CityListItem> cities = new ArrayList<CityListItem>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		items.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			CityListItem item = new CityListItem();
			item.read(buffer);
			items.add(item);
		}
		count = buffer.readInt();
		cities.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			CityListItem item = new CityListItem();
			item.read(buffer);
			cities.add(item);
		}
	}
}
