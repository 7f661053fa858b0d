package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The task shown in the tip bar. taskId -1 means none; rewardable 1 shows the claim button.
 */
public class TaskInfo extends NetCommand {

	public int taskId = -1;
	public String taskName;
	public int rewardable;

	public TaskInfo() {
		protocolId = 10008;
	}

	/**
	 * Forgets the task shown, until the next reply names one.
	 */
	public void invalidate() {
		taskId = -1;
		taskName = null;
		rewardable = 0;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			taskId = buffer.readInt();
			taskName = buffer.readString();
			rewardable = buffer.readByte();
		}
	}
}
