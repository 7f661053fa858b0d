package com.belleria.war2victory.game.effect;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchInfo;

/**
 * Effects that researched techs give, read from the cached research list (4001).
 */
public class EffectMgr {

	/**
	 * The level of the tech with this id, or -1 when the list does not hold it.
	 */
	public static int getDesEffectBy(int id) {
		ResearchData data = (ResearchData) CommandManager.getInstance().getCommand(4001);
		for (int i = 0; i < data.infos.size(); i++) {
			ResearchInfo info = data.infos.get(i);
			if (info.id == id) {
				return info.level;
			}
		}
		return -1;
	}
}
