/*
 * Sends protocol 10003 with the task id and, on state 1, reads the given rewards into rewards
 * through TaskReward.readList.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Claims a task's reward; the reply lists what was given.
 */
public class TaskGiftCommand extends NetCommand {

	public int taskId;
	public ArrayList<TaskReward> rewards = new ArrayList<TaskReward>();

	public TaskGiftCommand() {
		protocolId = 10003;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(taskId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// Only a successful reply replaces rewards; otherwise the earlier list stays, which is
			// empty at first.
			rewards = TaskReward.readList(buffer);
		}
	}
}
