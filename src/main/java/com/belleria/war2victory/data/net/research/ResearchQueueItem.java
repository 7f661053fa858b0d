package com.belleria.war2victory.data.net.research;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One entry of the research queue. Status 0 waits, 1 is being researched and 2 is done; a
 * placeholder entry stands for an empty queue.
 */
public class ResearchQueueItem {
	public long id;
	public int techId;
	public String name;
	public int imageId;
	public int level;
	public byte status;
	public boolean paused;
	public long remainingTime;
	public long totalTime;
	public int helpCount;
	public boolean placeholder;

	public ResearchQueueItem(NetBuffer buffer) {
		id = buffer.readLong();
		techId = buffer.readInt();
		name = buffer.readString();
		imageId = buffer.readInt();
		level = buffer.readInt();
		status = buffer.readByte();
		paused = buffer.readByte() == 1;
		remainingTime = buffer.readLong();
		totalTime = buffer.readLong();
		helpCount = buffer.readInt();
		placeholder = buffer.readByte() == 1;
	}
}
