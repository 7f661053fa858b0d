package com.belleria.war2victory.data.net.military;

import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * One training order of a factory: the army, the count, the time left and its status (1 while
 * it is being trained).
 */
public class TrainingTask {
	public long taskId;
	public int armyId;
	public String armyName;
	public int count;
	public int remainingTime;
	public long endTime;
	public byte status;

	public TrainingTask(NetBuffer buffer) {
		taskId = buffer.readLong();
		armyId = buffer.readInt();
		armyName = buffer.readString();
		count = buffer.readInt();
		remainingTime = buffer.readInt();
		endTime = buffer.readLong();
		status = buffer.readByte();
	}
}
