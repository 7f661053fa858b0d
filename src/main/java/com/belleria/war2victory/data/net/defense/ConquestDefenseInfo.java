package com.belleria.war2victory.data.net.defense;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyUnitInfo;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The armies set to defend the city against conquest (2010), with the army required and the
 * time left before the setting can change again.
 */
public class ConquestDefenseInfo extends NetCommand {
	private long playerId;
	public long cooldownMillis;
	public int requiredArmy;
	public int armyCount;
	private final ArrayList<ArmyUnitInfo> armyList = new ArrayList<ArmyUnitInfo>();

	public ConquestDefenseInfo() {
		protocolId = 2010;
	}

	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	public List<ArmyUnitInfo> getArmyList() {
		return armyList;
	}

	/**
	 * Counts one second off the cooldown.
	 */
	public void tickCooldown() {
		if (cooldownMillis > 0) {
			cooldownMillis -= 1000L;
		}
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(playerId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		cooldownMillis = buffer.readLong();
		requiredArmy = buffer.readInt();
		armyList.clear();
		armyCount = buffer.readInt();
		for (int i = 0; i < armyCount; i++) {
			armyList.add(new ArmyUnitInfo(buffer));
		}
	}
}
