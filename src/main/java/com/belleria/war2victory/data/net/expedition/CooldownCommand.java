/*
 * Reads the stratagems on cooldown: on success it clears the final list and refills it with one
 * StratagemInfo per counted entry.
 */
package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The stratagems cooling down (23002).
 */
public class CooldownCommand extends NetCommand {
	private final List<StratagemInfo> cooldowns = new ArrayList<StratagemInfo>();

	public CooldownCommand() {
		protocolId = 23002;
	}

	/**
	 * Counts what is held now, so it reads zero before any successful parse.
	 */
	public int getCooldownCount() {
		return cooldowns.size();
	}

	public List<StratagemInfo> getCooldowns() {
		return cooldowns;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// A failed reply keeps the previous list.
		if (stateCode != 1) {
			return;
		}
		cooldowns.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			cooldowns.add(new StratagemInfo(buffer));
		}
	}
}
