package com.belleria.war2victory.data.net.city;

import android.util.SparseArray;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The armies of the current city (2003), grouped by kind, with the resource trend, income and
 * upkeep.
 */
public class ArmyListRequest extends NetCommand {
	public int trend;
	public long income;
	public long upkeep;
	private final SparseArray<ArrayList<ArmyCount>> armiesByKind = new SparseArray<ArrayList<ArmyCount>>();

	public ArmyListRequest() {
		protocolId = 2003;
	}

	/**
	 * The armies of one kind; empty when there are none.
	 */
	public ArrayList<ArmyCount> getArmies(byte kind) {
		ArrayList<ArmyCount> armies = armiesByKind.get(kind);
		return armies == null ? new ArrayList<ArmyCount>() : armies;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		trend = buffer.readInt();
		income = buffer.readLong();
		upkeep = buffer.readLong();
		armiesByKind.clear();
		int groups = buffer.readInt();
		for (int i = 0; i < groups; i++) {
			byte kind = buffer.readByte();
			int count = buffer.readInt();
			ArrayList<ArmyCount> armies = new ArrayList<ArmyCount>(count);
			for (int j = 0; j < count; j++) {
				armies.add(new ArmyCount(buffer));
			}
			armiesByKind.put(kind, armies);
		}
	}
}
