/*
 * Sends one battle id under protocol 21003. When stateCode is 1, it keeps the server's text in
 * message.
 */
package com.belleria.war2victory.data.net.battle;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Leaves a battle (21003); the reply is the message to show.
 */
public class BattleReturnCommand extends NetCommand {
	private long battleId;
	public String message;

	public BattleReturnCommand() {
		protocolId = 21003;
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
		// On any other state code message is left as it was, which is null for a new command.
		if (stateCode == 1) {
			message = buffer.readString();
		}
	}
}
