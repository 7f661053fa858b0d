/*
 * Reads the server's list of task groups (protocol 10005) into TaskGroup records and lets callers
 * look one up by type. Each successful reply replaces the whole list, so a list taken earlier from
 * getGroups keeps the old entries.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * The task types and their counts.
 */
public class TaskGroupListCommand extends NetCommand {

	private ArrayList<TaskGroup> groups = new ArrayList<TaskGroup>();

	public TaskGroupListCommand() {
		protocolId = 10005;
	}

	public List<TaskGroup> getGroups() {
		return groups;
	}

	/**
	 * The group of the given type, or null when the reply has none.
	 */
	public TaskGroup getStatus(int type) {
		// This is a linear scan, and the first group with a matching type wins if a reply repeats
		// a type.
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).type == type) {
				return groups.get(i);
			}
		}
		return null;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		// Any state other than 1 keeps the previous groups.
		if (stateCode != 1) {
			return;
		}
		int count = buffer.readInt();
		groups = new ArrayList<TaskGroup>();
		for (int i = 0; i < count; i++) {
			TaskGroup group = new TaskGroup();
			// The type is a single byte and the counts are full ints, read in the reply's order.
			group.type = buffer.readByte();
			group.title = buffer.readString();
			group.pendingCount = buffer.readInt();
			group.newCount = buffer.readInt();
			groups.add(group);
		}
	}
}
