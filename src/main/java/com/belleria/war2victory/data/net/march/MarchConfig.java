/*
 * On a stateCode 1 reply, parseResponse reads four int bonuses, three doubles, the army limit and
 * a counted list of officer entries, in exactly that order. Any other stateCode leaves every field
 * unchanged.
 */
package com.belleria.war2victory.data.net.march;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * March settings (19001): bonuses, speed and cost factors, the army limit and each officer's
 * army type and rank.
 */
public class MarchConfig extends NetCommand {
	public int attackBonus;
	public int defenseBonus;
	public int terrainBonus;
	public int upperLimitBonus;
	public double speedRatio;
	public double reductionRate;
	public double multiplier;
	public int maxArmy;
	public List<ArmyConfigEntry> entries = new ArrayList<ArmyConfigEntry>();

	public MarchConfig() {
		protocolId = 19001;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		attackBonus = buffer.readInt();
		defenseBonus = buffer.readInt();
		terrainBonus = buffer.readInt();
		upperLimitBonus = buffer.readInt();
		speedRatio = buffer.readDouble();
		reductionRate = buffer.readDouble();
		multiplier = buffer.readDouble();
		maxArmy = buffer.readInt();
		// The list is cleared before refilling, so a reused command holds only the latest reply's
		// officers. Each ArmyConfigEntry reads its own long and two shorts from the current buffer
		// position.
		entries.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			entries.add(new ArmyConfigEntry(buffer));
		}
	}
}
