/*
 * Sends four values that setParams sets together: the target id as a long, then slot, amount and
 * level as ints, in that order after the base request. The reply body is ignored.
 */
package com.belleria.war2victory.data.net.officer;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Adds points to an officer ability, bought with a reinforce item.
 */
public class ReinforceCommand extends NetCommand {

	private long targetId;
	private int slot;
	private int amount;
	private int level;

	public ReinforceCommand() {
		protocolId = 11009;
	}

	public void setParams(long targetId, int slot, int amount, int level) {
		this.targetId = targetId;
		this.slot = slot;
		this.amount = amount;
		this.level = level;
	}

	@Override
	public NetBuffer buildRequest() {
		// The write order is the wire order. Slot, amount and level are all ints, so swapping two
		// of them would keep the same size but put the values in the wrong places.
		NetBuffer buffer = super.buildRequest();
		buffer.writeLong(targetId);
		buffer.writeInt(slot);
		buffer.writeInt(amount);
		buffer.writeInt(level);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
