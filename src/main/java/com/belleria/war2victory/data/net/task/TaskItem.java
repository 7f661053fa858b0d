package com.belleria.war2victory.data.net.task;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One task in a task list. State 1 means its reward can be claimed, read 0 marks it new, and
 * showTip 1 pushes it to the tip bar. noticeType and eventId drive the guide: type 0 runs the
 * guide step named by eventId, type 1 only expands the task tip.
 */
public class TaskItem {

	public int id;
	public String name;
	public int state;
	public int read;
	public int showTip;
	public int noticeType;
	public int eventId;

	public void read(NetBuffer buffer) {
		id = buffer.readInt();
		name = buffer.readString();
		state = buffer.readByte();
		read = buffer.readByte();
		showTip = buffer.readByte();
		noticeType = buffer.readByte();
		eventId = buffer.readInt();
	}

	static ArrayList<TaskItem> readList(NetBuffer buffer) {
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			TaskItem item = new TaskItem();
			item.read(buffer);
			items.add(item);
		}
		return items;
	}
}
