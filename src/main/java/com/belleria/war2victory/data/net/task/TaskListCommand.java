package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The tasks to announce: each goes to the task tip and the guide.
 */
public class TaskListCommand extends NetCommand {

	public ArrayList<TaskItem> tasks = new ArrayList<TaskItem>();

	public TaskListCommand() {
		protocolId = 10006;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			tasks = TaskItem.readList(buffer);
		}
	}
}
