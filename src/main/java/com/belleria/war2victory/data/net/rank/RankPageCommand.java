package com.belleria.war2victory.data.net.rank;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 按页请求的排行：请求页码，或要定位的目标与其所在排行的槽位码
 */
public abstract class RankPageCommand extends NetCommand {
	public int slotCode;
	private int queryPage = 1;
	private long targetId;

	/**
	 * A page request drops any target set before.
	 */
	void requestPage(int page) {
		this.queryPage = page;
		this.targetId = 0;
	}

	/**
	 * Asks for the page holding targetId instead of a page number.
	 */
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setSlotCode(int slotCode) {
		this.slotCode = slotCode;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(queryPage);
		buffer.writeLong(targetId);
		buffer.writeInt(slotCode);
		return buffer;
	}
}
