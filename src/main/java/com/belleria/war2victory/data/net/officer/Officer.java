/*
 * Holds one officer decoded by read from a single sequential record. Scalars come first, then
 * variable parts whose presence or length the value before them decides: a gear bonus only when
 * equipType is 1, count-prefixed equipment, suit strings, an assignment block only when
 * assignmentState is 1, combination ids, and skills. Each read follows the previous one, so a
 * field added, dropped or resized here shifts every later value. Each call replaces the lists and
 * the assignment with new objects rather than refilling the old ones.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.protocol.Equipment;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One officer as the lists and the detail windows show him: identity and portrait, rank, state
 * and slot, the three abilities with their base, bonus, total, rate and level parts, combat
 * values, gear and equipment, the point and experience state, the pairing with other officers,
 * and his skills.
 */
public class Officer {

	public long id;
	public String name;
	public int level;
	public int star;
	public int kind;
	public int iconId;

	public int state;
	public int category;
	public int slot;
	public int locked;
	public int mark;
	public int famous;
	public int captive;
	public int assignable;
	public int establishment;

	public int logistics;
	public int military;
	public int knowledge;
	public int logisticsBonus;
	public int militaryBonus;
	public int knowledgeBonus;
	public int baseLogistics;
	public int baseMilitary;
	public int baseKnowledge;
	public short logisticsAdd;
	public short militaryAdd;
	public short knowledgeAdd;
	public short attackAdd;
	public short defendAdd;
	public int militaryTotal;
	public int logisticsTotal;
	public int knowledgeTotal;
	public int militaryRate;
	public int logisticsRate;
	public int knowledgeRate;
	public int militaryLevel;
	public int logisticsLevel;
	public int knowledgeLevel;
	public int basePolitical;
	public int bonusPolitical;

	public int leadership;
	public int leadershipBonus;
	public int equipLeadership;
	public int skillLeadership;
	public int attack;
	public int defend;
	public int captain;
	public int soldiers;
	public int bonusSoldiers;
	public int oilReduction;
	public int equipType;
	/**
	 * null unless the last read saw equipType 1.
	 */
	public Gear equipment;
	public int equipmentCount;
	public ArrayList<Equipment> equipments = new ArrayList<Equipment>();
	public int slotUnlockState;
	public ArrayList<String> suitProperties = new ArrayList<String>();

	public int points;
	public int freePoints;
	public int exp;
	public int maxExp;
	public int loyal;
	public int wages;
	public int recruitCost;

	public int assignmentState;
	/**
	 * Replaced on every read; its fields stay at their defaults when assignmentState is not 1.
	 */
	public OfficerAssignment assignment = new OfficerAssignment();

	public ArrayList<Integer> combinationIds = new ArrayList<Integer>();
	public int skillCount;
	public ArrayList<Skill> skills = new ArrayList<Skill>();

	/**
	 * Expects the buffer to sit at the start of an officer record and consumes the whole record,
	 * field by field, in the order below.
	 */
	public void read(NetBuffer buffer) {
		id = buffer.readLong();
		name = buffer.readString();
		level = buffer.readInt();
		// Byte fields widen with their sign, so a wire byte 0xFF reads as -1 here and in the flags
		// below.
		star = buffer.readByte();
		kind = buffer.readByte();
		iconId = buffer.readInt();

		state = buffer.readByte();
		category = buffer.readByte();
		slot = buffer.readByte();
		locked = buffer.readByte();
		mark = buffer.readByte();
		famous = buffer.readByte();
		captive = buffer.readByte();
		assignable = buffer.readByte();
		establishment = buffer.readByte();

		logistics = buffer.readInt();
		military = buffer.readInt();
		knowledge = buffer.readInt();
		logisticsBonus = buffer.readInt();
		militaryBonus = buffer.readInt();
		knowledgeBonus = buffer.readInt();
		baseLogistics = buffer.readInt();
		baseMilitary = buffer.readInt();
		baseKnowledge = buffer.readInt();
		// These five are read with readShort into short fields; the values around them use
		// readInt.
		logisticsAdd = buffer.readShort();
		militaryAdd = buffer.readShort();
		knowledgeAdd = buffer.readShort();
		attackAdd = buffer.readShort();
		defendAdd = buffer.readShort();
		militaryTotal = buffer.readInt();
		logisticsTotal = buffer.readInt();
		knowledgeTotal = buffer.readInt();
		militaryRate = buffer.readInt();
		logisticsRate = buffer.readInt();
		knowledgeRate = buffer.readInt();
		militaryLevel = buffer.readInt();
		logisticsLevel = buffer.readInt();
		knowledgeLevel = buffer.readInt();
		basePolitical = buffer.readInt();
		bonusPolitical = buffer.readInt();

		leadership = buffer.readInt();
		leadershipBonus = buffer.readInt();
		equipLeadership = buffer.readInt();
		skillLeadership = buffer.readInt();
		attack = buffer.readInt();
		defend = buffer.readInt();
		captain = buffer.readInt();
		soldiers = buffer.readInt();
		bonusSoldiers = buffer.readInt();
		oilReduction = buffer.readInt();
		equipType = buffer.readByte();
		// Only 1 reads a bonus int; any other type reads nothing more and sets equipment to null.
		if (equipType == 1) {
			equipment = new Gear();
			equipment.bonus = buffer.readInt();
		} else {
			equipment = null;
		}
		// equipmentCount keeps the count as read; a value of 0 or below leaves the list empty.
		equipmentCount = buffer.readInt();
		equipments = new ArrayList<Equipment>();
		for (int i = 0; i < equipmentCount; i++) {
			Equipment item = new Equipment();
			item.read(buffer);
			equipments.add(item);
		}
		slotUnlockState = buffer.readByte();
		suitProperties = new ArrayList<String>();
		// Unlike the equipment and skill counts, this count is not kept in a field.
		int propertyCount = buffer.readInt();
		for (int i = 0; i < propertyCount; i++) {
			suitProperties.add(buffer.readString());
		}

		points = buffer.readInt();
		freePoints = buffer.readInt();
		exp = buffer.readInt();
		maxExp = buffer.readInt();
		loyal = buffer.readInt();
		wages = buffer.readInt();
		recruitCost = buffer.readInt();

		assignmentState = buffer.readByte();
		assignment = new OfficerAssignment();
		// When assignmentState is not 1, no assignment data follows and the combination count is
		// read next.
		if (assignmentState == 1) {
			assignment.read(buffer);
		}

		combinationIds = new ArrayList<Integer>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			combinationIds.add(buffer.readInt());
		}
		// skillCount keeps the count; with 2, two Skill records are read in turn.
		skillCount = buffer.readInt();
		skills = new ArrayList<Skill>();
		for (int i = 0; i < skillCount; i++) {
			Skill skill = new Skill();
			skill.read(buffer);
			skills.add(skill);
		}
	}

	/**
	 * The gear bonus of an officer, present when equipType is 1.
	 */
	public static class Gear {
		public int bonus;
	}
}
