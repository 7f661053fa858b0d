/*
 * Holds one reward of a task as read from a reply, and reads a count-prefixed list of them in wire
 * order.
 */
package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * A reward of a task. removed 1 marks a reward that is taken apart when claimed.
 */
public class TaskReward {

	public String name;
	public int count;
	public int type;
	public String icon;
	public int removed;

	public void read(NetBuffer buffer) {
		name = buffer.readString();
		count = buffer.readInt();
		type = buffer.readInt();
		icon = buffer.readString();
		// removed is one byte and is read last, after the icon string.
		removed = buffer.readByte();
	}

	static ArrayList<TaskReward> readList(NetBuffer buffer) {
		ArrayList<TaskReward> rewards = new ArrayList<TaskReward>();
		// The count comes first, and a count of 0 gives an empty list.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			TaskReward reward = new TaskReward();
			reward.read(buffer);
			rewards.add(reward);
		}
		return rewards;
	}
}
