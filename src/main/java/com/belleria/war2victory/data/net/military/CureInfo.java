package com.belleria.war2victory.data.net.military;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The wounded armies of the city (3008) and the factor of the gold cost of curing them.
 */
public class CureInfo extends NetCommand {
	public int totalWounded;
	public double costFactor;
	public List<ArmyCount> armies = new ArrayList<ArmyCount>();

	public CureInfo() {
		protocolId = 3008;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		totalWounded = buffer.readInt();
		costFactor = buffer.readDouble();
		armies.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			armies.add(new ArmyCount(buffer));
		}
	}
}
