/*
 * Sends one battle id under protocol 21001. When stateCode is 1, it reads the battle's header
 * fields, then the attacker's and the defender's armies as two counted lists of ArmyInfo. Any
 * other state code leaves every field as it was.
 */
package com.belleria.war2victory.data.net.battle;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * State of one battle (21001): the two sides and their armies, the round, the time to the next
 * round and the result once it has ended.
 */
public class BattleInfo extends NetCommand {
	private long battleId;
	public int side;
	public int battleType;
	public int terrain;
	public String attackerName;
	public String defenderName;
	public int attackerIcon;
	public int defenderIcon;
	public int totalTroops;
	public int attackerRemaining;
	public int defenderRemaining;
	public int round;
	public int nextRoundTime;
	public boolean ended;
	public int result;
	public ArrayList<ArmyInfo> attackerArmies = new ArrayList<ArmyInfo>();
	public ArrayList<ArmyInfo> defenderArmies = new ArrayList<ArmyInfo>();

	public BattleInfo() {
		protocolId = 21001;
	}

	public void setBattleId(long battleId) {
		this.battleId = battleId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(battleId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// side, battleType and terrain arrive as bytes and widen to int with their sign.
		side = buffer.readByte();
		battleType = buffer.readByte();
		terrain = buffer.readByte();
		attackerName = buffer.readString();
		defenderName = buffer.readString();
		attackerIcon = buffer.readInt();
		defenderIcon = buffer.readInt();
		totalTroops = buffer.readInt();
		attackerRemaining = buffer.readInt();
		defenderRemaining = buffer.readInt();
		round = buffer.readInt();
		nextRoundTime = buffer.readInt();
		// Only the byte 1 counts as ended; 0 or any other value reads as not ended.
		ended = buffer.readByte() == 1;
		result = buffer.readByte();
		attackerArmies.clear();
		// Attackers come before defenders on the wire. Both lists are cleared and refilled in
		// place, and count is simply reused for the second list.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			attackerArmies.add(new ArmyInfo(buffer));
		}
		defenderArmies.clear();
		count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			defenderArmies.add(new ArmyInfo(buffer));
		}
	}
}
