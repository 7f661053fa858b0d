package com.belleria.war2victory.data.net.config;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 3007, the base army prototypes: two tables (side 0 and the other side), each a count
 * and its army types. They are handed to CommandRegistry.
 */
public class ArmyConfigTable extends NetCommand {

	public ArmyConfigTable() {
		protocolId = 3007;
	}

	public ArmyConfig getArmyConfig(int type, int id) {
		return CommandRegistry.findResponse(type, id);
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		for (int type = 0; type < 2; type++) {
			int count = buffer.readInt();
			SparseArray<ArmyConfig> table = new SparseArray<ArmyConfig>(count);
			for (int i = 0; i < count; i++) {
				ArmyConfig config = new ArmyConfig();
				config.id = buffer.readInt();
				config.detail = buffer.readString();
				config.speed = buffer.readInt();
				config.load = buffer.readInt();
				config.oilRate = buffer.readDouble();
				table.put(config.id, config);
			}
			CommandRegistry.setResponses(type, table);
		}
	}
}
