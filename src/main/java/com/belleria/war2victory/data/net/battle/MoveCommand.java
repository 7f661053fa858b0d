package com.belleria.war2victory.data.net.battle;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Gives an army an order in a battle (21002); the reply is the army's new state.
 */
public class MoveCommand extends NetCommand {
	public long battleId;
	public int armyId;
	public int order;
	public int targetArmyId;
	public ArmyInfo armyState;

	public MoveCommand() {
		protocolId = 21002;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(battleId);
		buffer.writeInt(armyId);
		buffer.writeByte(order);
		buffer.writeInt(targetArmyId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			armyState = new ArmyInfo(buffer);
		}
	}
}
