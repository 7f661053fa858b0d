package com.belleria.war2victory.net.packet;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class ActivityListResponse extends NetCommand {

	public ActivityListResponse() {
		protocolId = 22001;
	}

	public ArrayList<ActivityData> activities = new ArrayList<ActivityData>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		activities.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			ActivityData item = new ActivityData();
			item.read(buffer);
			activities.add(item);
		}
	}
}
