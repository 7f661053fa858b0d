/*
 * Reads a list of combination skills from one reply, each skill with its own list of officers and
 * list of levels, and looks skills up by id. The reply is read strictly in sequence, so the field
 * order in parseResponse must match the reply layout exactly.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Officer combination skills: each with the officers it needs and its levels.
 */
public class SkillConfig extends NetCommand {
	public int skillCount;
	public ArrayList<SkillInfo> skills = new ArrayList<SkillInfo>();

	public SkillConfig() {
		protocolId = 11045;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// A reply with any state other than 1 leaves skillCount and skills as the last good reply
		// left them.
		if (stateCode != 1) {
			return;
		}
		skillCount = buffer.readInt();
		// Clearing first makes a second good reply replace the list rather than extend it: two
		// replies of 3 skills each leave 3 skills, not 6.
		skills.clear();
		for (int i = 0; i < skillCount; i++) {
			SkillInfo skill = new SkillInfo();
			skill.id = buffer.readInt();
			skill.name = buffer.readString();
			skill.iconKey = buffer.readString();
			// The count read here drives the inner loop, so a count of 0 reads no officer rows and
			// goes straight on to the level count.
			skill.officerCount = buffer.readInt();
			for (int j = 0; j < skill.officerCount; j++) {
				SkillOfficer officer = new SkillOfficer();
				officer.id = buffer.readLong();
				officer.name = buffer.readString();
				officer.owned = buffer.readByte();
				skill.officers.add(officer);
			}
			skill.levelCount = buffer.readInt();
			for (int j = 0; j < skill.levelCount; j++) {
				SkillLevel level = new SkillLevel();
				level.level = buffer.readInt();
				level.name = buffer.readString();
				level.title = buffer.readString();
				level.description = buffer.readString();
				level.militaryBonus = buffer.readInt();
				level.logisticsBonus = buffer.readInt();
				level.knowledgeBonus = buffer.readInt();
				skill.levels.add(level);
			}
			skills.add(skill);
		}
	}

	/**
	 * The skill with this id, or null.
	 */
	public SkillInfo getSkill(int id) {
		// Scans in reply order, so if two skills share an id the first one read is returned.
		for (SkillInfo skill : skills) {
			if (skill.id == id) {
				return skill;
			}
		}
		return null;
	}

	public static class SkillInfo {
		public int id;
		public String name;
		public String iconKey;
		public int officerCount;
		public ArrayList<SkillOfficer> officers = new ArrayList<SkillOfficer>();
		public int levelCount;
		public ArrayList<SkillLevel> levels = new ArrayList<SkillLevel>();
	}

	public static class SkillLevel {
		public int level;
		public String name;
		public String title;
		public String description;
		public int militaryBonus;
		public int logisticsBonus;
		public int knowledgeBonus;
	}

	public static class SkillOfficer {
		public long id;
		public String name;
		public byte owned;
	}
}
