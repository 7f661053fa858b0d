package com.belleria.war2victory.data.net.treasure;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sells stacks back: 12045 for treasures, 12006 for items. Each stack goes out with the number
 * of pieces to sell, -1 for the whole stack.
 */
public class TreasureRecycleCommand extends NetCommand {

	private long[] ids = new long[0];
	private int[] pieces = new int[0];

	public TreasureRecycleCommand() {
		this(12045);
	}

	public TreasureRecycleCommand(int protocolId) {
		this.protocolId = protocolId;
	}

	/**
	 * Sells count pieces of one stack.
	 */
	public void setParams(int count, long itemId) {
		this.ids = new long[] { itemId };
		this.pieces = new int[] { count };
	}

	/**
	 * Sells the first count of the given stacks whole.
	 */
	public void recycle(int count, long[] ids) {
		this.ids = new long[count];
		this.pieces = new int[count];
		for (int i = 0; i < count; i++) {
			this.ids[i] = ids[i];
			this.pieces[i] = -1;
		}
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(ids.length);
		for (int i = 0; i < ids.length; i++) {
			buffer.writeLong(ids[i]);
			buffer.writeInt(pieces[i]);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
