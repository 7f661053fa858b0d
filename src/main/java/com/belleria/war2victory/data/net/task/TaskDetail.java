/*
 * Reads a task from a reply buffer: id, name, description, a count of goals each with a name and a
 * state byte, then the rewards through TaskReward.readList.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's description, goals and rewards.
 */
public class TaskDetail {

	public int taskId;
	public String name;
	public String description;
	public List<TaskTarget> targets = new ArrayList<TaskTarget>();
	public ArrayList<TaskReward> rewards = new ArrayList<TaskReward>();

	public void read(NetBuffer buffer) {
		taskId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		// Targets get a new list on every read, so a reused detail keeps no goals from earlier
		// reads.
		targets = new ArrayList<TaskTarget>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			TaskTarget target = new TaskTarget();
			target.name = buffer.readString();
			target.state = buffer.readByte();
			targets.add(target);
		}
		rewards = TaskReward.readList(buffer);
	}
}
