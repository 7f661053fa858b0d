/*
 * Sends the task id with protocol 10002 and, on state 1, reads the reply into a new TaskDetail
 * that getDetail returns.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Loads the detail of one task.
 */
public class TaskDetailCommand extends NetCommand {

	private int taskId;
	/**
	 * Starts empty so that getDetail is not null before a reply; a failed reply keeps the earlier
	 * detail.
	 */
	private TaskDetail detail = new TaskDetail();

	public TaskDetailCommand() {
		protocolId = 10002;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public TaskDetail getDetail() {
		return detail;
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
			detail = new TaskDetail();
			detail.read(buffer);
		}
	}
}
