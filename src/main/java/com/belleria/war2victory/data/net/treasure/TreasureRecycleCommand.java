package com.belleria.war2victory.data.net.treasure;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sells stacks back: 12045 for treasures (one or several at once), 12006 for items.
 */
public class TreasureRecycleCommand extends NetCommand {

	private int count;
	private long[] ids = new long[0];

	public TreasureRecycleCommand() {
		this(12045);
	}

	public TreasureRecycleCommand(int protocolId) {
		this.protocolId = protocolId;
	}

	/**
	 * Recycles one stack; count is the number of stacks sent, 1 here.
	 */
	public void setParams(int count, long itemId) {
		this.count = count;
		this.ids = new long[] { itemId };
	}

	/**
	 * Recycles the first count of the given stacks.
	 */
	public void recycle(int count, long[] ids) {
		this.count = count;
		this.ids = ids;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(count);
		for (int i = 0; i < count; i++) {
			buffer.writeLong(ids[i]);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
