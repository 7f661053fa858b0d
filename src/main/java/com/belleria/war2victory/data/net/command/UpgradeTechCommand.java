/*
 * Donates to an alliance tech: setParams stores the tech and the amount, buildRequest appends both
 * as ints, and a success reply supplies a message string.
 */
package com.belleria.war2victory.data.net.command;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Protocol 14015: donates an amount to an alliance tech.
 */
public class UpgradeTechCommand extends NetCommand {
	public String resultMessage;

	private int techId;
	private int amount;

	public UpgradeTechCommand() {
		protocolId = 14015;
	}

	public void setParams(int techId, int amount) {
		this.techId = techId;
		this.amount = amount;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(techId);
		buffer.writeInt(amount);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// On failure resultMessage is not touched, so it keeps any earlier value or stays null.
		if (stateCode == 1) {
			resultMessage = buffer.readString();
		}
	}
}
