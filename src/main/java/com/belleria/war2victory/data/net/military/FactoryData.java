/*
 * setBuildingId picks the building id that buildRequest sends. A stateCode 1 reply is read as
 * queue capacity, diamond cost, a counted list of TrainingTask, then a counted list of ArmyInfo.
 * Each army's typeId goes into armyIds in arrival order and also keys the SparseArray behind
 * getArmy.
 */
package com.belleria.war2victory.data.net.military;

import android.util.SparseArray;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * One factory (3006): its training orders, the queue capacity, the diamonds needed to finish the
 * queue and the army types it makes, by id in armyIds order.
 */
public class FactoryData extends NetCommand {
	private long buildingId;
	public int queueCapacity;
	public int queuedCount;
	public int diamondCost;
	public ArrayList<TrainingTask> tasks = new ArrayList<TrainingTask>();
	public ArrayList<Integer> armyIds = new ArrayList<Integer>();
	public List<Integer> sortedArmies = new ArrayList<Integer>();
	/**
	 * Keyed by typeId. If two records share a typeId, the later one replaces the earlier in the
	 * map, while armyIds lists the id twice.
	 */
	private final SparseArray<ArmyInfo> armies = new SparseArray<ArmyInfo>();

	public FactoryData() {
		protocolId = 3006;
	}

	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	/**
	 * Returns null for a type id that was not in the last successful reply, as SparseArray.get
	 * does for a missing key.
	 */
	public ArmyInfo getArmy(int armyId) {
		return armies.get(armyId);
	}

	public int getArmyCount() {
		return armyIds.size();
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(buildingId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		queueCapacity = buffer.readInt();
		diamondCost = buffer.readInt();
		tasks.clear();
		// queuedCount is the raw count read from the reply, so it matches tasks.size() only when
		// it is 0 or more.
		queuedCount = buffer.readInt();
		for (int i = 0; i < queuedCount; i++) {
			tasks.add(new TrainingTask(buffer));
		}
		armyIds.clear();
		armies.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			ArmyInfo army = new ArmyInfo(buffer);
			armyIds.add(army.typeId);
			armies.put(army.typeId, army);
		}
		// sortedArmies starts as a separate copy of armyIds, so reordering it leaves armyIds in
		// arrival order.
		sortedArmies = new ArrayList<Integer>(armyIds);
	}
}
