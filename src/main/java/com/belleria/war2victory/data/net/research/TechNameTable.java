package com.belleria.war2victory.data.net.research;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.HornInfo;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 4006, one of the base prototypes: the techs' names by tech id, handed to
 * CommandRegistry, where the research windows read them with descriptionOf.
 */
public class TechNameTable extends NetCommand {

	public TechNameTable() {
		protocolId = 4006;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		SparseArray<HornInfo> descriptions = new SparseArray<HornInfo>(count);
		for (int i = 0; i < count; i++) {
			int id = buffer.readInt();
			HornInfo info = new HornInfo();
			info.description = buffer.readString();
			descriptions.put(id, info);
		}
		CommandRegistry.setDescriptions(descriptions);
	}
}
