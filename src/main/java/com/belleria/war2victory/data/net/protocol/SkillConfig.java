package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

public class SkillConfig extends NetCommand {

	public SkillConfig() {
		protocolId = 11045;
	}

	public int skillCount;
	public ArrayList<SkillInfo> skills = new ArrayList<SkillInfo>();

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		skillCount = buffer.readInt();
		skills.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			SkillInfo item = new SkillInfo();
			item.read(buffer);
			skills.add(item);
		}
	}
	// TODO getSkill(int)

	public class SkillInfo {

		public void read(NetBuffer buffer) {
		}
	}

	public class SkillLevel {
	}

	public class SkillOfficer {
	}
}
