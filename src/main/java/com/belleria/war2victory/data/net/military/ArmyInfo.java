/*
 * The constructor reads one army type straight from the buffer: twenty-three ints and a name in
 * fixed order, then three counted lists. The buffer must sit at the start of the record. It is
 * left just after the last item requirement, ready for the next record.
 */
package com.belleria.war2victory.data.net.military;

import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;


/**
 * One army type of a factory: how many are owned, its figures, its training costs and its
 * building, tech and item requirements.
 */
public class ArmyInfo {
	public int typeId;
	public String name;
	public int ownedCount;
	public int unitSpace;
	public int trainTime;
	public int population;
	public int life;
	public int airAttack;
	public int landAttack;
	public int seaAttack;
	public int fortAttack;
	public int defense;
	public int range;
	public int speed;
	public int burden;
	public int foodSalary;
	public int oilSalary;
	public int fighting;
	public int foodCost;
	public int steelCost;
	public int oilCost;
	public int mineralCost;
	public int nuclearCost;
	public int requiredLevel;
	/**
	 * Each count field keeps the number read from the wire. For a count of 0 or less its list
	 * stays empty, so the lists, not the counts, show what was actually parsed.
	 */
	public int buildingReqCount;
	/**
	 * Building requirements are parsed as BuildingData, tech requirements as BuildingRequirement
	 * and item requirements as BuildRequirement. All three lists start empty and only the
	 * constructor appends to them.
	 */
	public ArrayList<BuildingData> buildingReqs = new ArrayList<BuildingData>();
	public int techReqCount;
	public ArrayList<BuildingRequirement> techReqs = new ArrayList<BuildingRequirement>();
	public int itemReqCount;
	public ArrayList<BuildRequirement> itemReqs = new ArrayList<BuildRequirement>();

	public ArmyInfo(NetBuffer buffer) {
		typeId = buffer.readInt();
		name = buffer.readString();
		ownedCount = buffer.readInt();
		unitSpace = buffer.readInt();
		trainTime = buffer.readInt();
		population = buffer.readInt();
		life = buffer.readInt();
		airAttack = buffer.readInt();
		landAttack = buffer.readInt();
		seaAttack = buffer.readInt();
		fortAttack = buffer.readInt();
		defense = buffer.readInt();
		range = buffer.readInt();
		speed = buffer.readInt();
		burden = buffer.readInt();
		foodSalary = buffer.readInt();
		oilSalary = buffer.readInt();
		fighting = buffer.readInt();
		foodCost = buffer.readInt();
		steelCost = buffer.readInt();
		oilCost = buffer.readInt();
		mineralCost = buffer.readInt();
		nuclearCost = buffer.readInt();
		requiredLevel = buffer.readInt();
		// The three lists come in a fixed order (buildings, tech, items), each preceded by its int
		// count. For example, counts 1, 0, 2 read one BuildingData, nothing, then two
		// BuildRequirement records.
		buildingReqCount = buffer.readInt();
		for (int i = 0; i < buildingReqCount; i++) {
			buildingReqs.add(new BuildingData(buffer));
		}
		techReqCount = buffer.readInt();
		for (int i = 0; i < techReqCount; i++) {
			techReqs.add(new BuildingRequirement(buffer));
		}
		itemReqCount = buffer.readInt();
		for (int i = 0; i < itemReqCount; i++) {
			itemReqs.add(new BuildRequirement(buffer));
		}
	}
}
