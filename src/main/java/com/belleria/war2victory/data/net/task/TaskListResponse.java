package com.belleria.war2victory.data.net.task;

import android.util.SparseArray;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The task lists of the type set in taskType, by group index: group i holds the tasks of type
 * i + 1, and the guide asks with type 0 and reads group 0. A missing group reads as null.
 */
public class TaskListResponse extends NetCommand {

	public int taskType;
	public SparseArray<ArrayList<TaskItem>> taskGroups = new SparseArray<ArrayList<TaskItem>>();

	public TaskListResponse() {
		protocolId = 10001;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(taskType);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		taskGroups = new SparseArray<ArrayList<TaskItem>>();
		for (int i = 0; i < count; i++) {
			taskGroups.put(i, TaskItem.readList(buffer));
		}
	}
}
